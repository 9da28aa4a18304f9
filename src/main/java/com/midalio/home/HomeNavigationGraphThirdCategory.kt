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

/**
 * This is the same wiring one level deeper. CategoryThirdScreen callbacks become routes on the
 * shared controller, with no other state.
 */
class HomeNavigationGraphThirdCategory(
    private val controller: NavController,
) {
    @Composable
    fun AnimatedContentScope.ThirdCategoryContent(
        backStackEntry: NavBackStackEntry,
    ) {
        // As at the second level, the screen gets callbacks only and never the controller.
        CategoryThirdScreen(
            navigateToPdf = ::navigateToPdf,
            navigateToTestInstruction = ::navigateToTestInstruction,
            navigateToDescription = ::navigateToDescription,
            navigateToCategoryFourth = ::navigateToCategoryFourth,
            navigateToVideo = ::navigateToVideo,
            navigateBack = ::navigateBack
        )
    }

    private fun navigateBack() {
        controller.O000000o00()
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

    private fun navigateToCategoryFourth(
        title: String,
        endPoint: String,
        type: String,
        categorySecondId: String,
        categoryThirdId: String,
    ) {
        // All five values are Strings, so a positional swap would still compile. The route carries
        // both parent ids, adding categoryThirdId to the categorySecondId that CategoryThird
        // already had.
        controller.navigateTo(
            CategoryFourth(
                title = title,
                endPoint = endPoint,
                type = type,
                categorySecondId = categorySecondId,
                categoryThirdId = categoryThirdId
            )
        )
    }

    private fun navigateToVideo(id: String, title: String) {
        controller.navigateTo(
            Video(id, title)
        )
    }
}
