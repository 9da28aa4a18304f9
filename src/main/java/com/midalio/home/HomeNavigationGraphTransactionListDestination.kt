/*
 * Renders TransactionListScreen, whose only navigation is a back action that pops the held
 * NavController's back stack.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.transaction.TransactionListScreen

internal class HomeNavigationGraphTransactionListDestination(
    private val navController: NavController
) {

    @Composable
    fun AnimatedContentScope.TransactionListDestination(navBackStackEntry: NavBackStackEntry) {
        // Keying remember on navController keeps one lambda instance across recompositions; the
        // explicit () -> Unit type drops the Boolean result of popBackStack.
        val onNavigationIconClick: () -> Unit = remember(navController) {
            { navController.popBackStack() }
        }

        TransactionListScreen(
            onBack = onNavigationIconClick
        )
    }
}
