/*
 * Builds the home shell: an adaptive navigation scaffold wrapped around a NavHost with four typed
 * routes (Dashboard, Study, Laws, Profile). The callbacks given to HomeScreen are passed on to the
 * screen composables, and each one defaults to a private no-op. One saveable int state is shared
 * by the navigation items and the destinations. Each destination writes its index into it when it
 * enters composition, and each item reads it to decide whether it is highlighted. Taps on items
 * and the dashboard's pager action both go through navigateToDestination, which keeps a single
 * copy of each destination and saves and restores its state.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffold
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffoldDefaults
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScope
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.window.core.layout.WindowWidthSizeClass
import com.selvario.home.Dashboard
import com.selvario.home.Laws
import com.selvario.home.Profile
import com.selvario.home.Study
import com.midalio.home.dashboard.DashboardScreen
import com.midalio.home.laws.LawsScreen
import com.midalio.home.profile.ProfileScreen
import com.midalio.home.study.StudyScreen
import com.selvario.home.viewmodel.HomeViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * Some callbacks feed more than one screen. onTripleSelect goes to Dashboard and Study,
 * onPairChange to Dashboard and Laws, onDismiss to the dashboard's notifications and the profile's
 * help, and primaryAction to Dashboard and Profile's navigate-up. A caller may pass only the
 * callbacks it needs, because every other one falls back to a no-op.
 */
@Composable
fun HomeScreen(
    primaryAction: () -> Unit = ::emptyAction,
    secondaryAction: () -> Unit = ::emptyAlternateAction,
    onPairSelect: (String, String) -> Unit = ::onPairSelected,
    onTripleSelect: (String, String, String) -> Unit = ::onTripleSelected,
    onPairSubmit: (String, String) -> Unit = ::onPairSubmitted,
    onPairChange: (String, String) -> Unit = ::onPairChanged,
    onPairPlay: (String, String) -> Unit = ::onPairPlayed,
    onTextSelect: (String) -> Unit = ::onTextSelected,
    onDismiss: () -> Unit = ::onDismissed,
    onIndexSelect: (Int) -> Unit = ::onIndexSelected,
    onRefreshRequest: () -> Unit = ::onRefresh,
    onPairOpen: (String, String) -> Unit = ::onPairOpened,
    onContent: (String, String, String, String, String, String, Boolean) -> Unit = ::onContentAction,
    onPairShare: (String, String) -> Unit = ::onPairShared,
    onSingleSelect: (String) -> Unit = ::onSingleSelected,
    onSixFieldSubmit: (String, String, String, String, String, String) -> Unit = ::onSixFieldSubmitted,
    onTextChange: (String) -> Unit = ::onTextChanged,
    model: HomeViewModel = koinViewModel(),
) {
    // The nav items and the NavHost share this one controller, so taps and back presses act on the
    // same back stack.
    val navController = rememberNavController()
    // rememberSaveable keeps this state across activity recreation, so the highlighted item
    // survives a rotation until the restored destination writes its index again.
    val selectedIndex = rememberSaveable { createSelectedIndexState() }

    // Reading the window's adaptive info here makes the layout type recompute when the window is
    // resized.
    val adaptiveInfo = currentWindowAdaptiveInfo()
    // Wide windows always get the navigation drawer; otherwise the default type for the window is used.
    val layoutType = if (adaptiveInfo.windowSizeClass.windowWidthSizeClass == WindowWidthSizeClass.EXPANDED) {
        NavigationSuiteType.NavigationDrawer
    } else {
        // For non-expanded widths the library's default choice for the current window info is used
        // unchanged.
        NavigationSuiteScaffoldDefaults.calculateFromAdaptiveInfo(adaptiveInfo)
    }

    // The scaffold draws the items in the chosen layout and hosts the NavHost as its content.
    NavigationSuiteScaffold(
        navigationSuiteItems = {
            addBottomNavigationItems(
                selectedIndex = selectedIndex,
                navController = navController,
            )
        },
        layoutType = layoutType,
    ) {
        // Each transition lambda passes its scope to a helper that ignores it, so forward and back
        // navigation all use the same short fade.
        NavHost(
            navController = navController,
            startDestination = Dashboard,
            enterTransition = { enterTransition(this) },
            exitTransition = { exitTransition(this) },
            popEnterTransition = { popEnterTransition(this) },
            popExitTransition = { popExitTransition(this) },
        ) {
            composable<Dashboard> {
                DashboardScreen(
                    onPrimaryAction = primaryAction,
                    onCategoryClick = onTripleSelect,
                    onSecondaryClick = secondaryAction,
                    onPagerAction = { navigateToDestination(navController, destinations[1]) },
                    onVideoClick = onPairSubmit,
                    onNoticeClick = onPairPlay,
                    onCaseLawClick = onPairChange,
                    onCourseSelected = onTextSelect,
                    onNotificationsClick = onDismiss,
                    onSuccessStoryClick = onSingleSelect,
                    onDataSubmit = onSixFieldSubmit,
                    onUniversitySelected = onTextChange,
                    onDataConfirm = onContent,
                    onSuggestionClick = onPairSelect,
                )
                // Each destination writes its own index once when its entry enters composition.
                // This keeps the highlighted item correct after back presses and restored state,
                // not only after taps. The numbers must match the positions in destinations.
                LaunchedEffect(Unit) { selectedIndex.intValue = 0 }
            }
            composable<Study> {
                StudyScreen(onSubCourseClick = onTripleSelect)
                LaunchedEffect(Unit) { selectedIndex.intValue = 1 }
            }
            composable<Laws> {
                LawsScreen(onViewAll = onPairOpen, onItemSelected = onPairChange)
                // Laws writes 3 and Profile writes 2, so each number follows the position in
                // destinations, not the order of these composable blocks.
                LaunchedEffect(Unit) { selectedIndex.intValue = 3 }
            }
            composable<Profile> {
                ProfileScreen(
                    onNavigateUp = primaryAction,
                    onOptionSelected = onIndexSelect,
                    onHelpClick = onDismiss,
                    onTransactionsClick = onRefreshRequest,
                )
                LaunchedEffect(Unit) { selectedIndex.intValue = 2 }
            }
        }
    }
}

/**
 * Starting at 0 highlights the first item before the Dashboard entry's LaunchedEffect has run,
 * which fits Dashboard being the start destination.
 */
private fun createSelectedIndexState(): MutableIntState {
    return mutableIntStateOf(0)
}

/**
 * Each of the four transition helpers returns a 50 ms fade and ignores the scope, so the
 * transition is the same whatever the initial or target entry.
 */
private fun enterTransition(
    scope: AnimatedContentTransitionScope<NavBackStackEntry>,
): EnterTransition {
    return fadeIn(tween(50))
}

private fun exitTransition(
    scope: AnimatedContentTransitionScope<NavBackStackEntry>,
): ExitTransition {
    return fadeOut(tween(50))
}

private fun popEnterTransition(
    scope: AnimatedContentTransitionScope<NavBackStackEntry>,
): EnterTransition {
    return fadeIn(tween(50))
}

private fun popExitTransition(
    scope: AnimatedContentTransitionScope<NavBackStackEntry>,
): ExitTransition {
    return fadeOut(tween(50))
}

/**
 * Adds one item per entry in destinations. The icon lambda also receives the item index and
 * selectedIndex, so the icon can reflect whether the item is selected.
 */
private fun NavigationSuiteScope.addBottomNavigationItems(
    selectedIndex: MutableIntState,
    navController: NavHostController,
) {
    // The position in destinations is the index compared with selectedIndex.
    // Reordering that list without changing the indices written in the NavHost highlights the
    // wrong item.
    destinations.forEachIndexed { itemIndex, destination ->
        item(
            selected = selectedIndex.intValue == itemIndex,
            onClick = {
                navigateToDestination(
                    navController = navController,
                    destination = destination,
                )
            },
            icon = {
                IconContentLambda(itemIndex, destination, selectedIndex).IconContent()
            },
            label = {
                LabelContentLambda(destination).LabelContent()
            },
        )
    }
}

private fun navigateToDestination(
    navController: NavHostController,
    destination: BottomNavDestination<*>,
) {
    // These options make the items behave like tabs rather than pushing a new entry on each tap.
    navController.navigate(destination.route) {
        // Popping to the start destination keeps the back stack short. For example, Dashboard,
        // then Study, then Laws leaves only Dashboard and Laws, so back from Laws returns to
        // Dashboard. saveState stores Study's state when it is popped.
        popUpTo(navController.graph.findStartDestination().id) {
            saveState = true
        }
        // Tapping the item that is already shown does not push a second copy of it.
        launchSingleTop = true
        // Going back to a destination restores the state saved when it was popped, for example a
        // screen's scroll position.
        restoreState = true
    }
}

/**
 * The private functions from here on are the empty defaults for HomeScreen's callbacks, so an
 * unpassed callback does nothing when invoked.
 */
private fun emptyAction() {
}

private fun emptyAlternateAction() {
}

private fun onPairSelected(first: String, second: String) {
}

private fun onTripleSelected(first: String, second: String, third: String) {
}

private fun onPairSubmitted(first: String, second: String) {
}

private fun onPairPlayed(first: String, second: String) {
}

private fun onPairChanged(first: String, second: String) {
}

private fun onTextSelected(value: String) {
}

private fun onTextChanged(value: String) {
}

private fun onDismissed() {
}

private fun onSingleSelected(value: String) {
}

private fun onSixFieldSubmitted(
    first: String,
    second: String,
    third: String,
    fourth: String,
    fifth: String,
    sixth: String,
) {
}

private fun onContentAction(
    first: String,
    second: String,
    third: String,
    fourth: String,
    fifth: String,
    sixth: String,
    flag: Boolean,
) {
}

private fun onPairShared(first: String, second: String) {
}

private fun onPairOpened(first: String, second: String) {
}

private fun onIndexSelected(value: Int) {
}

private fun onRefresh() {
}
