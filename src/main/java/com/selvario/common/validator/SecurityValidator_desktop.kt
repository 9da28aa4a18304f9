/*
 * Hands the caller a validation result that is always true.
 */
package com.selvario.common.validator

fun reportValid(onValidationResult: (Boolean) -> Unit) {
    onValidationResult(true)
}
