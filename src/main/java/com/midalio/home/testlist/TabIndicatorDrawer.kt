/*
 * Draws the selected-tab indicator as a rounded box in the primary colour, placed at the tab row
 * position of the selected index. The index is read from a State inside the composable, so a
 * change of selection recomposes the indicator.
 */
package com.midalio.home.testlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

private class TabIndicatorDrawer(private val selectedTab: State<Int>) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun drawTabIndicator(tabPositions: List<TabPosition>) {
        // selectedTab must be a valid index into tabPositions, or this lookup throws.
        val currentTabPosition = tabPositions[selectedTab.value]
        // tabIndicatorOffset places the box at the selected tab's position. The box is then 36dp
        // tall with 4dp of padding above and below. Clipping to 12 percent rounded corners comes
        // before background, so the fill takes the rounded shape.
        Box(
            Modifier
                .tabIndicatorOffset(currentTabPosition)
                .padding(vertical = 4.dp)
                .height(36.dp)
                .width(currentTabPosition.width)
                .clip(RoundedCornerShape(12))
                .background(MaterialTheme.colorScheme.primary)
        )
    }
}
