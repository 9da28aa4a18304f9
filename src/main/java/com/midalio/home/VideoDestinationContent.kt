/*
 * Renders the video screen as a navigation destination and maps its four callbacks onto back-stack
 * moves. Opening another video replaces this screen, since that navigate call pops up to and
 * including the current route. Notes and the package description are pushed on top, so back from
 * them returns here.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import com.midalio.home.video.NewVideoScreen
import com.selvario.home.Description
import com.selvario.home.PDF
import com.selvario.home.Video

internal class VideoDestinationContent(
    private val controller: NavController
) {
    @Composable
    fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) = NewVideoScreen(
        onVideoClick = { subjectId, videoName -> navigateToVideo(subjectId, videoName) },
        onNoteClick = { pdfName, fileId -> navigateToPdf(pdfName, fileId) },
        onBuyPackage = { fileId -> navigateToDescription(fileId) },
        onBack = { navigateBack() }
    )

    /**
     * This reads the current entry's route string; if the entry, its destination or its route is
     * null, no popUpTo is set and the video is simply pushed.
     */
    private fun popUpToCurrent(builder: NavOptionsBuilder) {
        controller.currentBackStackEntry?.destination?.route?.let { route ->
            builder.popUpTo(route) {
                inclusive = true
            }
        }
    }

    private fun navigateToVideo(subjectId: String, videoName: String) {
        controller.navigate(route = Video(subjectId, videoName)) {
            popUpToCurrent(builder = this)
        }
    }

    private fun navigateToPdf(pdfName: String, fileId: String) {
        controller.navigateTo(PDF(pdfName, fileId))
    }

    private fun navigateToDescription(fileId: String) {
        controller.navigateTo(Description(fileId))
    }

    private fun navigateBack() {
        controller.popBackStack()
    }
}
