/*
 * Renders a fixed-height Material 3 button that is outlined and transparent by default, or filled
 * with the theme's primary color when isFilled is set. A disabled button is dimmed by applying its
 * own alpha to the border, disabled fill and label. While loading, the label is replaced by a
 * spinner and clicks are blocked. Each click clears focus before calling the caller's handler.
 */
package com.selvario.components.button.secondary

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.selvario.components.text.STextView

@Composable
fun SSecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    enabled: Boolean = true,
    isFilled: Boolean = false,
    textStyle: TextStyle = MaterialTheme.typography.labelLarge,
    textColor: Color = MaterialTheme.colorScheme.primary ,
    onClick: () -> Unit,
) {
    // Alpha is applied by hand because the colors below replace the theme's disabled tints.
    // Loading does not lower it, so a loading button that is still enabled keeps full-strength
    // colors while clicks are blocked.
    val alphaValue = if (enabled) 1f else 0.5f
    val focusManager = LocalFocusManager.current
    // The height is appended after the caller's modifier and fixed at 48dp, and loading makes the
    // button non-clickable.
    Button(
        onClick = {
            // Drop focus (e.g. hide the keyboard) before handling the click
            focusManager.clearFocus()
            onClick()
        },
        modifier = modifier.height(48.dp),
        enabled = enabled && !loading,
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(
            width = if (isFilled) 0.dp else 1.dp,
            color = if (isFilled) Color.Transparent else MaterialTheme.colorScheme.primary.copy(alphaValue)
        ),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
        colors = ButtonDefaults.buttonColors()
            .copy(
                containerColor = if (isFilled) MaterialTheme.colorScheme.primary else Color.Transparent,
                disabledContainerColor = if (isFilled) MaterialTheme.colorScheme.primary.copy(alphaValue) else Color.Transparent
            ),
    ) {
        // The label color follows the fill: onPrimary on a filled button, otherwise textColor,
        // both scaled by alphaValue.
        if (!loading) {
            STextView(
                s = text,
                style = textStyle,
                color = if (isFilled) MaterialTheme.colorScheme.onPrimary.copy(alphaValue) else textColor.copy(alphaValue)
            )
        } else {
            // The spinner ignores alphaValue, and its track uses the same color at 20% alpha.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = if (isFilled) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.primary ,
                trackColor = if (isFilled) MaterialTheme.colorScheme.onPrimary.copy(0.2f) else MaterialTheme.colorScheme.primary.copy(0.2f)
            )
        }
    }
}
