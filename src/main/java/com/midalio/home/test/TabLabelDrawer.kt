/*
 * Draws one tab's title centred in a padded box. The title is white when this tab's index matches
 * the index from the shared State, and uses the theme's onSurfaceVariant colour otherwise.
 */
package com.midalio.home.test

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.midalio.home.categories.newsecond.components.SubjectiveTestTabsContent
import com.selvario.components.text.STextView

internal class TabLabelDrawer(
    private val tab: SubjectiveTestTabsContent,
    private val index: Int,
    private val tabIndex: State<Int>,
) {
    /**
     * This is a ColumnScope extension so it can be called inside a Material3 Tab's content lambda,
     * which runs with a ColumnScope receiver.
     */
    @Composable
    fun ColumnScope.drawTabLabel() {
        Box(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            // For example, with selected index 1, only the label built with index 1 is white.
            val lableColor =
                if (getTabIndex(tabIndex) == index) {
                    Color.White
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                }
            STextView(
                s = tab.title,
                color = lableColor,
            )
        }
    }
}
