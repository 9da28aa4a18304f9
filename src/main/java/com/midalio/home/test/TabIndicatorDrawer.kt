/*
 * Draws the highlight behind the selected tab. It takes the tab row's measured positions, picks
 * the one at the index from the shared State, and paints a rounded dark box over that slot.
 */
package com.midalio.home.test

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class TabIndicatorDrawer(private val tabIndex: State<Int>) {
    @Composable
    fun drawTabIndicator(tabPositions: List<TabPosition>) {
        // The index must lie within tabPositions, or the list lookup throws.
        val position = tabPositions[getTabIndex(tabIndex)]
        // The padding comes before the height, so the visible box is 36dp tall with 4dp of space
        // above and below. RoundedCornerShape(12) gives 12 percent corners, about 4.3dp on the
        // 36dp side.
        Box(
            modifier =
                Modifier.tabIndicatorOffset(position)
                    .padding(vertical = 4.dp)
                    .height(36.dp)
                    .width(position.width)
                    .clip(RoundedCornerShape(12))
                    .background(Color(0xFF1A1F35)),
        )
    }
}
