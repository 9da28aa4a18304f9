/*
 * Draws the mode selector with fixed padding and writes the chosen mode back into the shared
 * picker state.
 */
package dev.zalmemex.nepalidatepickerkmp

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class PickerModeSelectorContent(
    private val state: NepaliDatePickerState
) {
    @Composable
    fun renderModeSelector() {
        val modifier = Modifier.padding(ModeSelectorPadding)
        ModeSelector(
            modifier = modifier,
            currentMode = state.displayMode,
            onModeChange = remember(state) {
                { mode: DisplayMode ->
                    state.displayMode = mode.mode
                }
            }
        )
    }
}
