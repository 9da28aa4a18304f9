/*
 * Shows a horizontally scrolling row of single-select filter chips built from a list of chip data.
 * The selected position is held as local Compose state, seeded from the caller's starting index.
 * Each click on a different chip updates that state and reports the new position to the caller.
 */
package com.selvario.components.filterchip

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selvario.components.filterchip.data.SChipData
import com.selvario.components.text.STextView

@Composable
fun SFilterChips(list: List<SChipData>, initialIndex: Int, onChipSelected: (Int) -> Unit) {
    // The state is remembered without a key, so a later change to initialIndex does not move the
    // selection; only clicks do. An initialIndex that matches no shown chip, such as -1, leaves
    // every chip unselected.
    var selectedIndex by remember { mutableStateOf(initialIndex) }

    LazyRow(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The index counts positions in the full list, hidden items included. For example, if item
        // 1 of three is hidden, clicking the last visible chip reports 2.
        itemsIndexed(list) { index, item ->
            if (item.shouldShow) Row {
                FilterChip(
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .height(48.dp),
                    selected = selectedIndex == index,
                    onClick = {
                        // Only notify when the selection actually changes
                        if (selectedIndex != index) {
                            // The state is updated before the callback, so the selected flag and
                            // label colour switch on the next recomposition.
                            selectedIndex = index
                            onChipSelected(index)
                        }
                    },
                    label = {
                        STextView(
                            s = item.title,
                            color = if (selectedIndex == index) MaterialTheme.colorScheme.onPrimary else Color.Black
                        )
                    },
                    shape = CircleShape,
                    colors = FilterChipDefaults.filterChipColors(
                        containerColor = Color(0xFFE8F1FF),
                        selectedContainerColor = MaterialTheme.colorScheme.primary,
                        selectedLabelColor = MaterialTheme.colorScheme.onPrimary
                    )
                )
                // Together with each chip's 4dp side padding, this spacer leaves 16dp between
                // adjacent chips.
                Spacer(modifier = Modifier.size(8.dp))
            }
        }
    }
}
