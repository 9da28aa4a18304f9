/*
 * Hosts the live screen as a navigation destination; a back press pops the top entry off the held
 * NavController's back stack.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.zoom.ZoomLiveScreen

class ZoomLiveDestination(
    private val navController: NavController,
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        ZoomLiveScreen(
            onBackPressed = { navigateBack(navController) },
        )
    }

    private fun navigateBack(navController: NavController) {
        // Unlike navigateUp, this only removes the top entry; the Boolean result is ignored.
        navController.popBackStack()
    }
}
