/*
 * Renders the profile destination: the constructor keeps click callbacks and an index state shared
 * with its owner, and renderContent sets that index before drawing ProfileScreen without a back
 * button.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry
import com.midalio.home.profile.ProfileScreen

class HomeScreenProfileContent(
    private val onBackClick: () -> Unit,
    private val onOptionSelected: (Int) -> Unit,
    private val onAboutClick: () -> Unit,
    private val onHelpClick: () -> Unit,
    private val selectedIndex: MutableIntState
) {
    
    @Composable
    fun renderContent(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Runs on every composition, so the shared index reads 4 whenever this content is shown.
        selectedIndex.intValue = 4

        ProfileScreen(
            onBackClick = onBackClick,
            onOptionSelected = onOptionSelected,
            onHelpClick = onHelpClick,
            showBackButton = false
        )
    }
}
