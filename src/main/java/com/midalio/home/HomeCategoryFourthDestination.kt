/*
 * Connects the fourth category screen to navigation. Each click callback is a private method
 * reference that wraps the screen's string arguments in a route object and hands it to
 * navController.navigateTo. The trailing lambda gives the screen its back action, which pops the
 * stack. The only state is the NavController passed in.
 */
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

class HomeCategoryFourthDestination(private val navController: NavController) {

    @Composable
    fun RenderCategoryFourthScreen(animatedVisibilityScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // The view model is left to the screen's default.
        CategoryFourthScreen(
            onNoteClick = ::navigateToPdf,
            onTestClick = ::navigateToTestInstruction,
            onContainPackageClick = ::navigateToDescription,
            onVideoClick = ::navigateToVideo
        ) { navigateBack() }

    }

    /**
     * Both values arrive from the screen's note click and are passed to PDF by name, so their
     * order here cannot swap them.
     */
    private fun navigateToPdf(pdfName: String, pdfUrl: String) {
        navController.navigateTo(PDF(pdfName = pdfName, pdfUrl = pdfUrl))
    }

    private fun navigateToTestInstruction(testInformationData: String) {
        navController.navigateTo(TestInstruction(testInformationData))
    }

    /**
     * The id from the contain-package click becomes the Description route's only argument.
     */
    private fun navigateToDescription(packageId: String) {
        navController.navigateTo(Description(packageId))
    }

    /**
     * Arguments are positional, so videoId and the video's JSON must stay in the order Video
     * declares.
     */
    private fun navigateToVideo(videoId: String, videoDetails: String) {
        navController.navigateTo(Video(videoId, videoDetails))
    }

    private fun navigateBack() {
        // popBackStack returns false when nothing can be popped; that result is ignored here.
        navController.popBackStack()
    }
}
