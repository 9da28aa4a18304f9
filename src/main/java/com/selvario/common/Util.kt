package com.selvario.common

class Util {
    companion object {
        fun parseVersionCode(version: String): Long {
            val parts = version.split(".")
            val major = parts[0]
            val minor = if (parts.size > 1) parts[1] else ""
            // "1.5" gives 150 and "2.123" gives 212.
            val minorPadded = minor.padEnd(2, '0').take(2) // ensure 2 digits
            // Throws NumberFormatException if either part is non-numeric.
            return (major + minorPadded).toLong()
        }

        // A price such as "1500.0" becomes 1500; text that is not a number gives null.
        fun parseAmount(amount: String): Long? = amount.toDoubleOrNull()?.toLong()
    }
}
