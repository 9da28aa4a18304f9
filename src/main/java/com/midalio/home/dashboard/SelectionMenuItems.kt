/*
 * Renders one dropdown menu item per string. Clicking an item passes its text to onSelect, then
 * closes the menu by setting the shared expanded state to false.
 */
package com.midalio.home.dashboard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class SelectionMenuItems(
    private val items: List<String>,
    private val onSelect: (String) -> Unit,
    private val state: MutableState<Boolean>,
) {
    @Composable
    fun MenuItems(scope: ColumnScope) {
        for (item in items) {
            // Keyed on onSelect and item, so recomposition reuses the same click lambda until
            // either of them changes.
            val onClick: () -> Unit =
                remember(onSelect, item) { { selectAndClose(item) } }
            DropdownMenuItem(
                text = { Text(item) },
                onClick = onClick,
            )
        }
    }

    private fun selectAndClose(item: String) {
        onSelect(item)
        state.value = false
    }
}
