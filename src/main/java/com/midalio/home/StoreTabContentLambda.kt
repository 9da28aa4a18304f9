/*
 * Shows the store screen as a destination and marks index 2 as selected in the shared state that
 * the bottom bar icons read.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry

/**
 * Extracted lambda for StoreTabContent.
 */
class StoreTabContentLambda(
    private val onContentAction: (String, String, String, String, String, String, Boolean) -> Unit,
    private val onSearchQuery: (String) -> Unit,
    private val selectedIndex: MutableIntState,
) {
    @Composable
    fun StoreTabContent(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        selectedIndex.intValue = 2
        // Both callbacks pass through unchanged. The seven-argument content action has the same
        // type as the dashboard's onDataConfirm parameter, so one handler fits both tabs.
        com.midalio.home.store.StoreScreen(
            onContentAction = onContentAction,
            onSearchQuery = onSearchQuery,
        )
    }

}
