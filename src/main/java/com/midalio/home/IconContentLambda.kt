/*
 * Draws one bottom navigation icon. It picks the selected or unselected painter by comparing its
 * own index with the shared selection state that the tab destinations write.
 */
package com.midalio.home

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import org.jetbrains.compose.resources.painterResource

/**
 * Extracted lambda for bottom navigation icon content.
 */
class IconContentLambda(
    private val index: Int,
    private val destination: BottomNavDestination<*>,
    private val selectedIndex: MutableIntState,
) {
    @Composable
    fun IconContent() {
        // Reading intValue here recomposes the icon when the selection changes. For example, index
        // 1 with intValue 1 yields iconSelected.
        val resource = if (index == selectedIndex.intValue) {
            destination.iconSelected
        } else {
            destination.iconUnselected
        }
        Icon(
            painter = painterResource(resource),
            contentDescription = destination.name,
        )
    }

}
