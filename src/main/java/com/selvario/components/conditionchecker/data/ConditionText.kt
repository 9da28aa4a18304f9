/*
 * Wraps condition text in a class Compose treats as immutable.
 */
package com.selvario.components.conditionchecker.data

import androidx.compose.runtime.Immutable

@Immutable
data class ConditionText(
    val text: String
)
