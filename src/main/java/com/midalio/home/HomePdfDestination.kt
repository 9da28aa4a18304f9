/*
 * Shows the PDF screen and gives it one callback, a back action that pops the NavController's back
 * stack.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.pdf.PDFScreen

class HomePdfDestination(private val navController: NavController) {

    @Composable
    fun RenderPdfScreen(animatedVisibilityScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // The view model is left to the screen's default.
        PDFScreen { navigateBack() }
    }

    private fun navigateBack() {
        // The Boolean that popBackStack returns is discarded.
        navController.popBackStack()
    }
}
