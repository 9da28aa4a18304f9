package com.selvario.components.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SFullBottomSheet(
    isSheetOpen: MutableState<Boolean>,
    title: String? = null,
    titleColor: Color = Color.Unspecified,
    actionButton: (@Composable () -> Unit)? = null,
    hasBackButton: Boolean = true,
    sheetContent: @Composable (sheetState: SheetState, coroutineScope: CoroutineScope) -> Unit = { _, _ -> }
) {
    val coroutine = rememberCoroutineScope()
    // True skips the half-expanded stop; the sheet opens at full height.
    val bottomSheetState = rememberModalBottomSheetState(true)

    if (isSheetOpen.value) {
        // Unlike SBottomSheet, this keeps Material's default container colour, shape and drag
        // handle.
        ModalBottomSheet(
            sheetState = bottomSheetState,
            onDismissRequest = { isSheetOpen.value = false }
        ) {
            // Content receives state and scope to animate hide() before clearing the flag.
            sheetContent(bottomSheetState, coroutine)
        }
    }
}
