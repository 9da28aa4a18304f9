/*
 * Shows a modal bottom sheet while the shared flag is true, with a transparent container, no drag
 * handle and 25dp rounded top corners. The remembered sheet state and coroutine scope are passed
 * to the content so it can hide the sheet itself, and a swipe down or an outside tap clears the
 * flag.
 */
package com.selvario.components.bottomsheet

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun SBottomSheet(
    isSheetOpen: MutableState<Boolean>,
    title: String? = null,
    sheetContent: @Composable (sheetState: SheetState, coroutineScope: CoroutineScope) -> Unit = { _, _ -> }
){
    val coroutine = rememberCoroutineScope()
    // Passing true skips the partially expanded stop, so the sheet opens fully.
    val bottomSheetState = rememberModalBottomSheetState(true)

    if (isSheetOpen.value){
        ModalBottomSheet(
            sheetState = bottomSheetState,
            onDismissRequest = { isSheetOpen.value = false },
            containerColor = Color.Transparent,
            dragHandle = {},
            shape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)
        ) {
            sheetContent(bottomSheetState, coroutine)
        }
    }
}
