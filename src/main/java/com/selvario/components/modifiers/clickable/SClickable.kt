package com.selvario.components.modifiers.clickable

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/**
 * The app's click modifier: a plain clickable, used by every shared control and screen.
 */
fun Modifier.sClickable(onClick: () -> Unit): Modifier = this.clickable(onClick = onClick)
