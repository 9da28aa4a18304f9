/*
 * Cuts the value's string form to at most the given number of decimals by truncating, not
 * rounding.
 */
package com.selvario.common.handler.formatting

fun <T> formatFloat(value: T, decimals: Int): String {
    // Scientific notation becomes plain digits, e.g. "1.0E-4" becomes "0.00010".
    val stringValue = value.toString().let { s ->
        if (s.contains('E')) s.toBigDecimalOrNull()?.toPlainString() ?: s else s
    }
    // "5.0" returns "5" whatever decimals is.
    if (stringValue.contains(".") && stringValue.substringAfter(".") == "0") {
        return stringValue.substringBefore(".")
    }
    val dotIndex = stringValue.lastIndexOf('.')
    return when {
        decimals < 1 && dotIndex >= 0 -> {
            stringValue.substring(0, minOf(dotIndex, stringValue.length))
        }
        dotIndex >= 0 -> {
            // "3.14159" with decimals 2: substring(0, 4) gives "3.14". minOf keeps shorter
            // fractions such as "2.5" whole.
            stringValue.substring(0, minOf(dotIndex + 1 + decimals, stringValue.length))
        }
        else -> stringValue
    }
}
