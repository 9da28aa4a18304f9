/*
 * Holds one piece of text, marked clickable or not (default not).
 */
package com.selvario.components.text.model

import androidx.compose.runtime.Immutable

@Immutable
data class TextSegment(val text: String, val isClickable: Boolean = false)
