/*
 * Renders a Material 3 button that shows a text label, or a small spinner while loading. Each
 * click first clears focus, then runs the caller's handler, so a focused text field gives up focus
 * before the action starts.
 */
package com.selvario.components.button

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.selvario.components.text.STextView

@Composable
fun SButton(
    text : String,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    enabled : Boolean = true,
    isPrimary : Boolean = true,
    contentColor : Color = MaterialTheme.colorScheme.onPrimary,
    containerColor : Color = MaterialTheme.colorScheme.primary,
    onClick : () -> Unit){

    // This is read here during composition because the click lambda runs outside composition,
    // where composition locals can't be read.
    val focusManager = LocalFocusManager.current

    // The button is disabled while isLoading is true, even if enabled is true, so the handler
    // can't fire again while the spinner shows.
    Button(
        modifier = modifier.heightIn(max = 450.dp),
        enabled = enabled && !isLoading,
        colors = ButtonDefaults.buttonColors().copy(containerColor = containerColor),
        onClick = {
            clearFocusAndInvoke(focusManager, onClick)
        }, contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp)) {
        // The full-width Box centers whichever child is shown, so swapping the label for the
        // spinner keeps the content centered.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ){
            if(!isLoading) {
                // The label color comes from contentColor directly, since only the container color
                // is overridden on the button colors.
                STextView(
                    s = text,
                    style = MaterialTheme.typography.bodyLarge,
                    color = contentColor
                )
            }else{
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = MaterialTheme.colorScheme.primary,
                    trackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f),
                )
            }
        }
    }
}

// Drops the current focus (e.g. hides the keyboard) before running the click handler.
private fun clearFocusAndInvoke(focusManager: FocusManager, onClick: () -> Unit){
    // Clearing focus before calling the handler means the handler already sees focus gone.
    focusManager.clearFocus()
    onClick()
}
