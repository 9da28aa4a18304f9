package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.categories.fourth.CategoryFourthScreen
import com.selvario.home.Description
import com.selvario.home.PDF
import com.selvario.home.TestInstruction
import com.selvario.home.Video

/**
 * Maps each callback of the fourth category screen to a route object handed to navigateTo with
 * this controller.
 */
class HomeCategoryFourthDestination(private val navController: NavController) {

    @Composable
    fun RenderCategoryFourthScreen(animatedVisibilityScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // The view model is left to the screen's default.
        CategoryFourthScreen(
            navigateToPdf = ::navigateToPdf,
            navigateToTestInstruction = ::navigateToTestInstruction,
            navigateToDescription = ::navigateToDescription,
            navigateToVideo = ::navigateToVideo
        ) { navigateBack() }

    }

    private fun navigateToPdf(pdfName: String, pdfUrl: String) {
        navigateTo(navController, PDF(pdfName = pdfName, pdfUrl = pdfUrl))
    }

    private fun navigateToTestInstruction(testInformationData: String) {
        navigateTo(navController, TestInstruction(testInformationData))
    }

    private fun navigateToDescription(packageId: String) {
        navigateTo(navController, Description(packageId))
    }

    /**
     * Arguments are positional, so videoId and courseId must stay in the order Video declares.
     */
    private fun navigateToVideo(videoId: String, courseId: String) {
        navigateTo(navController, Video(videoId, courseId))
    }

    /**
     * popBackStack returns false when nothing was popped; that result is ignored.
     */
    private fun navigateBack() {
        navController.popBackStack()
    }
}
