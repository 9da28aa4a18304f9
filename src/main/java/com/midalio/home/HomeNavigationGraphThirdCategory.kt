/*
 * Connects the third category screen to navigation in the same way as the second category graph.
 * The screen gets one callback per action, and each one builds a route object from its arguments
 * and hands it to the shared NavController. A chapter tap goes one level deeper, to
 * CategoryFourth, carrying the full chain of parent ids. Test, note, video and dialog actions go
 * to their own destinations, and back goes up one level. The controller is the only state the
 * class holds.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.categories.third.CategoryThirdScreen
import com.selvario.home.CategoryFourth
import com.selvario.home.Description
import com.selvario.home.PDF
import com.selvario.home.TestInstruction
import com.selvario.home.Video

class HomeNavigationGraphThirdCategory(
    private val controller: NavController,
) {
    @Composable
    fun AnimatedContentScope.ThirdCategoryContent(
        backStackEntry: NavBackStackEntry,
    ) {
        // These callbacks match the second category graph's, except that onChapterClick replaces
        // onSubjectClick and takes five values instead of four.
        CategoryThirdScreen(
            onNoteClick = ::navigateToPdf,
            onTestClick = ::navigateToTestInstruction,
            onDialogConfirm = ::navigateToDescription,
            onChapterClick = ::navigateToCategoryFourth,
            onVideoClick = ::navigateToVideo,
            onBackClick = ::navigateBack
        )
    }

    private fun navigateBack() {
        // The Boolean result is dropped, so nothing here reacts when there is no level to go up
        // to.
        controller.navigateUp()
    }

    /**
     * The test id is passed through as given, with no check for blank values.
     */
    private fun navigateToTestInstruction(testId: String) {
        controller.navigateTo(
            TestInstruction(testId)
        )
    }

    /**
     * The id and title are passed to PDF positionally, so their order must match the PDF
     * constructor.
     */
    private fun navigateToPdf(id: String, title: String) {
        controller.navigateTo(
            PDF(id, title)
        )
    }

    private fun navigateToDescription(id: String) {
        controller.navigateTo(Description(id))
    }

    /**
     * Unlike navigateToCategoryThird, this method takes courseId first, so onChapterClick in the
     * screen must pass its values in this same order.
     */
    private fun navigateToCategoryFourth(
        courseId: String,
        subCourseId: String,
        subjectId: String,
        topicId: String,
        pageTitle: String,
    ) {
        // All five values are Strings, so a positional swap would still compile. The route carries
        // the parent ids of CategoryThird plus the chosen topic.
        controller.navigateTo(
            CategoryFourth(
                courseId = courseId,
                subCourseId = subCourseId,
                subjectId = subjectId,
                topicId = topicId,
                pageTitle = pageTitle
            )
        )
    }

    /**
     * The id and title go to Video in the same positional order as the PDF route above.
     */
    private fun navigateToVideo(id: String, title: String) {
        controller.navigateTo(
            Video(id, title)
        )
    }
}
