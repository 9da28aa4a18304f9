/*
 * Hosts the dashboard tab. It marks index 0 as selected in the shared state and forwards most
 * DashboardScreen callbacks straight to constructor parameters. Two callbacks are handled here
 * instead, and each moves the NavHostController to another tab with the same options. Both clear
 * the back stack down to and including the graph's start destination, reuse an entry already on
 * top, and restore saved state. One target is the route at position 2 of destinations; the other
 * is Study.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.selvario.home.Study

/**
 * Extracted lambda for the dashboard tab content.
 */
class DashboardContentLambda(
    private val onDismissed: () -> Unit,
    private val onTripleSelected: (String, String, String) -> Unit,
    private val onRefresh: () -> Unit,
    private val controller: NavHostController,
    private val onPairSelected: (String, String) -> Unit,
    private val onPairChanged: (String, String) -> Unit,
    private val onPairPlayed: (String, String) -> Unit,
    private val onTextChanged: (String) -> Unit,
    private val onAlternateAction: () -> Unit,
    private val onTextSelected: (String) -> Unit,
    private val onSixFieldSubmitted: (String, String, String, String, String, String) -> Unit,
    private val onSingleSelected: (String) -> Unit,
    private val onContentAction: (String, String, String, String, String, String, Boolean) -> Unit,
    private val onPairSubmitted: (String, String) -> Unit,
    private val selectedIndex: MutableIntState,
) {
    @Composable
    fun DashboardContent(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // This value is written during composition, so the bottom bar icon at position 0 shows as
        // selected whenever this destination is displayed.
        selectedIndex.intValue = 0
        com.midalio.home.dashboard.DashboardScreen(
            onNotificationsClick = { onDismissed() },
            onCategoryClick = onTripleSelected,
            onMenuClick = onRefresh,
            onPrimaryAction = {
                controller.navigate(destinations[2].route) {
                    popUpTo(controller.graph.findStartDestination().id) {
                        // Setting inclusive removes the start destination entry itself, not only
                        // the entries above it.
                        inclusive = true
                    }
                    // This keeps a second copy of the target from being pushed when that
                    // destination is already on top of the stack.
                    launchSingleTop = true
                    restoreState = true
                }
            },
            onSuggestionClick = onPairSelected,
            onCaseLawClick = onPairChanged,
            onNoticeClick = onPairPlayed,
            onUniversitySelected = onTextChanged,
            onSecondaryClick = onAlternateAction,
            onCourseSelected = onTextSelected,
            onDataSubmit = onSixFieldSubmitted,
            onSuccessStoryClick = onSingleSelected,
            onDataConfirm = onContentAction,
            onVideoClick = onPairSubmitted,
            onPagerAction = {
                controller.navigate(Study) {
                    popUpTo(controller.graph.findStartDestination().id) {
                        inclusive = true
                    }
                    launchSingleTop = true
                    restoreState = true
                }
            },
        )
    }

}
