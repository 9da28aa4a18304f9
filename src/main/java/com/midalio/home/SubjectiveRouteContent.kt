/*
 * Hosts the subjective test screen and wires its only callback, Back, to pop the current entry off
 * the NavController's back stack.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.test.SubjectiveTestScreen

internal class SubjectiveRouteContent(private val navController: NavController) {
    @Composable
    fun SubjectiveRoute(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        SubjectiveTestScreen(
            onBack = { navigateBack(navController) }
        )
    }

    /**
     * This is the only navigation this route performs.
     */
    private fun navigateBack(navController: NavController) {
        navController.popBackStack()
    }
}
