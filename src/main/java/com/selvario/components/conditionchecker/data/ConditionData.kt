/*
 * Pairs a condition's text with whether it is currently met.
 */
package com.selvario.components.conditionchecker.data

data class ConditionData(
    val isValid: Boolean,
    val condition: ConditionText
)
