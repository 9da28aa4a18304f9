/*
 * Connects the second category screen to navigation by handing it one callback per user action.
 * Each callback is a private method that wraps the ids it receives in a route object and passes it
 * to the NavController held by the class. Back goes up one level instead. The controller is the
 * only state, and the class keeps no record of where it has navigated.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.categories.second.CategorySecondScreen
import com.selvario.home.CategoryThird
import com.selvario.home.Description
import com.selvario.home.PDF
import com.selvario.home.TestInstruction
import com.selvario.home.Video

class HomeNavigationGraphSecondCategory(
    private val controller: NavController,
) {
    @Composable
    fun AnimatedContentScope.SecondCategoryContent(
        backStackEntry: NavBackStackEntry,
    ) {
        // Function references tie each callback to a method, so the screen's callback types must
        // match these parameter lists exactly.
        CategorySecondScreen(
            onNoteClick = ::navigateToPdf,
            onTestClick = ::navigateToTestInstruction,
            onDialogConfirm = ::navigateToDescription,
            onSubjectClick = ::navigateToCategoryThird,
            onVideoClick = ::navigateToVideo,
            onBackClick = ::navigateBack
        )
    }

    private fun navigateBack() {
        // The Boolean that navigateUp returns is not used.
        controller.navigateUp()
    }

    private fun navigateToTestInstruction(testId: String) {
        controller.navigateTo(
            TestInstruction(testId)
        )
    }

    private fun navigateToPdf(id: String, title: String) {
        controller.navigateTo(
            PDF(id, title)
        )
    }

    private fun navigateToDescription(id: String) {
        controller.navigateTo(Description(id))
    }

    /**
     * The subject id comes first here, but the route is built with named arguments, so the order
     * needs to match only the screen's callback; subjectTitle becomes the next screen's pageTitle.
     */
    private fun navigateToCategoryThird(
        subjectId: String,
        subjectTitle: String,
        courseId: String,
        subCourseId: String,
    ) {
        controller.navigateTo(
            CategoryThird(
                courseId = courseId,
                subCourseId = subCourseId,
                subjectId = subjectId,
                pageTitle = subjectTitle
            )
        )
    }

    private fun navigateToVideo(id: String, title: String) {
        controller.navigateTo(
            Video(id, title)
        )
    }
}
