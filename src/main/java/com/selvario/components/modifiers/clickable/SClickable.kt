package com.selvario.components.modifiers.clickable

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/**
 * The app's click modifier: a plain clickable, used by every shared control and screen. While
 * enabled is false, taps are ignored.
 */
fun Modifier.sClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier =
    this.clickable(enabled = enabled, onClick = onClick)
