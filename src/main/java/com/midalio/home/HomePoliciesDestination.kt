/*
 * Shows the policies screen and passes it a back action that pops the NavController's back stack;
 * no other navigation leaves this screen.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.policies.PoliciesScreen

class HomePoliciesDestination(private val navController: NavController) {

    @Composable
    fun RenderPoliciesScreen(animatedVisibilityScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // The view model is left to the screen's default.
        PoliciesScreen { navigateBack() }
    }

    private fun navigateBack() {
        // The Boolean result is dropped.
        navController.popBackStack()
    }
}
