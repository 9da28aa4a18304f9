/*
 * Hosts the second new-category screen as a navigation destination and maps each of the five
 * callbacks it passes to a navigation action. Note, test, purchase and video clicks each build a
 * route object from the callback's strings and hand it to navigateTo, while back goes up. The held
 * NavController is the only state, and each helper receives it as a parameter.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.categories.newsecond.NewCategorySecondScreen
import com.selvario.home.Description
import com.selvario.home.PDF
import com.selvario.home.TestInstruction
import com.selvario.home.Video

class NewCategorySecondDestination(
    private val navController: NavController,
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Each lambda forwards its arguments in the order the screen supplies them; for notes the
        // PDF name comes before its URL.
        NewCategorySecondScreen(
            onNoteItemClick = { pdfName, pdfUrl -> openPdf(navController, pdfName, pdfUrl) },
            onTestItemClick = { testInformationData -> openTestInstruction(navController, testInformationData) },
            onPurchaseClick = { packageId -> openDescription(navController, packageId) },
            onVideoItemClick = { videoId, videoDetails -> openVideo(navController, videoId, videoDetails) },
            onBack = { navigateBack(navController) },
        )
    }

    private fun openPdf(navController: NavController, pdfName: String, pdfUrl: String) {
        navController.navigateTo(PDF(pdfName = pdfName, pdfUrl = pdfUrl))
    }

    private fun openTestInstruction(navController: NavController, testInformationData: String) {
        navController.navigateTo(TestInstruction(testInformationData = testInformationData))
    }

    /**
     * A purchase click only opens the Description route for the given packageId; nothing is bought
     * here.
     */
    private fun openDescription(navController: NavController, packageId: String) {
        navController.navigateTo(Description(packageId = packageId))
    }

    /**
     * Order matters: videoId, then the video as JSON, as the screen's callback passes them; both
     * are strings, so swapping them still compiles.
     */
    private fun openVideo(navController: NavController, videoId: String, videoDetails: String) {
        navController.navigateTo(Video(videoId = videoId, videoDetails = videoDetails))
    }

    private fun navigateBack(navController: NavController) {
        navController.navigateUp()
    }
}
