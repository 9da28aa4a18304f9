package com.midalio.home.dashboard

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Trailing arrow icon of the selection dropdown, following its expanded state. */
@OptIn(ExperimentalMaterial3Api::class)
internal class DropdownContentSlot(
    private val state: MutableState<Boolean>,
) {
    /**
     * The arrow's direction comes from state on every composition; the slot keeps no copy of its
     * own.
     */
    @Composable
    fun DropdownContent() {
        ExposedDropdownMenuDefaults.TrailingIcon(
            expanded = state.value,
        )
    }
}
