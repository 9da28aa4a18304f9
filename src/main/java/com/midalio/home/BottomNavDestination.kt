/*
 * Pairs a bottom-bar label and a route of any type with an icon for the unselected state and one
 * for the selected state.
 */
package com.midalio.home

import org.jetbrains.compose.resources.DrawableResource

data class BottomNavDestination<T : Any>(
    val name: String,
    val route: T,
    val iconUnselected: DrawableResource,
    val iconSelected: DrawableResource
)
