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
        // Each callback copies the screen's arguments unchanged into a route object; nothing is
        // validated or transformed here.
        NewCategorySecondScreen(
            onOpenPdf = { pdfName, pdfUrl -> openPdf(navController, pdfName, pdfUrl) },
            onOpenTestInstruction = { testInformationData -> openTestInstruction(navController, testInformationData) },
            onOpenDescription = { packageId -> openDescription(navController, packageId) },
            onOpenVideo = { courseId, videoId -> openVideo(navController, courseId, videoId) },
            onBack = { navigateBack(navController) },
        )
    }

    private fun openPdf(navController: NavController, pdfName: String, pdfUrl: String) {
        navigateTo(navController, PDF(pdfName = pdfName, pdfUrl = pdfUrl))
    }

    /**
     * The test details travel as one opaque string; this destination neither parses nor checks it.
     */
    private fun openTestInstruction(navController: NavController, testInformationData: String) {
        navigateTo(navController, TestInstruction(testInformationData = testInformationData))
    }

    private fun openDescription(navController: NavController, packageId: String) {
        navigateTo(navController, Description(packageId = packageId))
    }

    /**
     * Order matters: courseId, then videoId, as the screen's callback passes them; both are
     * strings, so swapping them still compiles.
     */
    private fun openVideo(navController: NavController, courseId: String, videoId: String) {
        navigateTo(navController, Video(courseId = courseId, videoId = videoId))
    }

    private fun navigateBack(navController: NavController) {
        navController.O000000o00()
    }
}
