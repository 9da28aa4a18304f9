/*
 * Hosts the desktop login screen as a navigation destination; its back callback pops the top entry
 * of the held NavController's back stack.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.desktoplogin.DesktopLoginScreen

class DesktopLoginDestination(
    private val navController: NavController,
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        DesktopLoginScreen(
            onBack = { navigateBack(navController) },
        )
    }

    private fun navigateBack(navController: NavController) {
        // The returned Boolean is ignored, so a press with nothing left to pop has no further
        // effect.
        navController.popBackStack()
    }
}
