/*
 * Shows the contact screen as a navigation destination and writes index 3 into the shared
 * selection state that the bottom navigation icons read to choose their highlighted icon.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry

/**
 * Extracted lambda for ContactTabContent.
 */
class ContactTabContentLambda(
    private val selectedIndex: MutableIntState,
) {
    @Composable
    fun ContactTabContent(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        selectedIndex.intValue = 3
        com.midalio.home.contact.ContactScreen()
    }

}
