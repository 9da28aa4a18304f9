/*
 * Wires the profile screen to navigation through the held controller. Logging out moves to the
 * auth graph. The policy option forwards its Int type to the policies route. Help opens the
 * desktop login route, transactions open the transaction list, and back pops one entry.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.profile.ProfileScreen
import com.selvario.auth.AuthGraph
import com.selvario.home.DesktopLogin
import com.selvario.home.HomeGraph
import com.selvario.home.Policies
import com.selvario.home.TransactionList

class ProfileDestination(private val controller: NavController) {
    @Composable
    fun ProfileContent(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        ProfileScreen(
            onNavigateUp = { navigateToAuth(controller) },
            onOptionSelected = { openPolicy(controller, it) },
            onHelpClick = { openDesktopLogin(controller) },
            onTransactionsClick = { openTransactionList(controller) },
            onBackClick = { popBackStackFromProfile(controller) },
        )
    }

    // Leaves the home graph entirely and moves to the auth graph
    private fun navigateToAuth(controller: NavController) {
        controller.navigate(AuthGraph) {
            // Popping up to and including the home graph clears every home destination from the
            // back stack, so pressing back from auth cannot return to the profile.
            popUpTo(HomeGraph) {
                inclusive = true
            }
        }
    }

    private fun openPolicy(
        controller: NavController,
        type: Int,
    ) {
        controller.navigateTo(Policies(type))
    }

    private fun openDesktopLogin(controller: NavController) {
        controller.navigateTo(DesktopLogin)
    }

    private fun openTransactionList(controller: NavController) {
        controller.navigateTo(TransactionList)
    }

    private fun popBackStackFromProfile(controller: NavController) {
        controller.popBackStack()
    }
}
