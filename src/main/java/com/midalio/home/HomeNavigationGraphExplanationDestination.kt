/*
 * Wraps a NavController so the explanation route can show ExplanationScreen, whose only navigation
 * is going back through popBackStack.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.test.explanation.ExplanationScreen

internal class HomeNavigationGraphExplanationDestination(
    private val navController: NavController
) {

    @Composable
    fun AnimatedContentScope.ExplanationDestination(navBackStackEntry: NavBackStackEntry) {
        // Remembered against navController so each recomposition hands ExplanationScreen the same
        // lambda; the explicit () -> Unit type discards the Boolean that popBackStack returns.
        val onNavigationIconClick: () -> Unit = remember(navController) {
            { navController.popBackStack() }
        }

        ExplanationScreen(
            onBack = onNavigationIconClick,
        )
    }
}
