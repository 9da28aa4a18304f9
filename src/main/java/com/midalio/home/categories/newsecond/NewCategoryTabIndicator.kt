/*
 * Draws the selected-tab indicator for a tab row. It is an object a tab row can call with the tab
 * positions. Because it reads selectedPage on each call, a change of page moves the indicator to
 * that tab and sizes it to that tab's width.
 */
package com.midalio.home.categories.newsecond

import androidx.compose.foundation.layout.width
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

internal class NewCategoryTabIndicator(
    private val selectedPage: State<Int>
) : @Composable (List<TabPosition>) -> Unit {

    @Composable
    private fun drawTabIndicator(tabPositions: List<TabPosition>) {
        // selectedPage.value must be a valid index into tabPositions, otherwise this lookup
        // throws.
        val currentTabPosition = tabPositions[selectedPage.value]
        TabRowDefaults.Indicator(
            modifier = Modifier
                .tabIndicatorOffset(currentTabPosition)
                .width(currentTabPosition.width)
        )
    }

    @Composable
    override fun invoke(tabPositions: List<TabPosition>) {
        drawTabIndicator(tabPositions)
    }
}
