/*
 * Renders SolutionListScreen for the solution list route; its send-response callback opens a
 * Solution destination for the given id, and its back callback pops the NavController stack.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.solutionlist.SolutionListScreen
import com.selvario.home.Solution

internal class HomeNavigationGraphSolutionListDestination(
    private val navController: NavController
) {

    @Composable
    fun AnimatedContentScope.SolutionListDestination(navBackStackEntry: NavBackStackEntry) {
        // Wired to onSendResponse; for example, an id "7" produces navigateTo(Solution("7")). It
        // is remembered, so it is recreated only when navController changes.
        val onTestSelected = remember(navController) {
            { testId: String -> navController.navigateTo(Solution(testId)) }
        }
        val onNavigationIconClick: () -> Unit = remember(navController) {
            { navController.popBackStack() }
        }

        SolutionListScreen(
            onSendResponse = onTestSelected,
            onBack = onNavigationIconClick,
        )
    }
}
