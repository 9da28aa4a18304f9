/*
 * Shows a modal bottom sheet that opens straight to expanded while the shared flag is true, with a
 * header row above the caller's content. The header holds an optional back arrow, a title that
 * fills the spare width and an optional action at the end. The remembered sheet state and
 * coroutine scope are passed to the content so it can close the sheet itself.
 */
package com.selvario.components.bottomsheet

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.arrow_left
import com.selvario.components.button.SIconButton
import com.selvario.components.text.STextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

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
    val bottomSheetState = rememberModalBottomSheetState(true)

    // When the flag is false nothing is composed, and a swipe down or an outside tap sets it false
    // through onDismissRequest.
    if (isSheetOpen.value) {
        ModalBottomSheet(
            sheetState = bottomSheetState,
            onDismissRequest = { isSheetOpen.value = false }
        ) {
            // The header shows the back button, the title and the action that were passed; back
            // animates hide() before clearing the flag, as the content does.
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                if (hasBackButton) {
                    SIconButton(
                        painter = painterResource(Res.drawable.arrow_left),
                        onClick = { coroutine.launch { bottomSheetState.hide() }.invokeOnCompletion { isSheetOpen.value = false } }
                    )
                }
                // A null title shows as empty text, and weight(1f) keeps the action pushed to the
                // end of the row.
                STextView(title.orEmpty(), Modifier.weight(1f), MaterialTheme.typography.titleMedium, color = titleColor)
                actionButton?.invoke()
            }
            sheetContent(bottomSheetState, coroutine)
        }
    }
}
