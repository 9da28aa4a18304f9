package com.selvario.common.encrypter

import kotlin.math.pow

class RandomNumberGenerator {

    private val digitCount = 10
    val firstNumber: Long
    val secondNumber: Long

    init {
        // Every value has 10 digits (the upper bound saturates at Int.MAX_VALUE), so indexes 3 and
        // 5 exist.
        val range = 10.0.pow(digitCount - 1).toInt()..<10.0.pow(digitCount).toInt()
        var first = 0L
        var second = 0L
        do {
            first = range.random().toLong()
            second = range.random().toLong()
        } while (!isValidPair(first, second))
        firstNumber = first
        secondNumber = second
    }

    // The 4th digit of x plus the 6th digit of y must be even and greater than 4.
    private fun isValidPair(x: Long, y: Long): Boolean {
        val xStr = x.toString()
        val yStr = y.toString()
        // E.g. 1234567890 and 9876543210: 4 + 4 = 8, valid.
        val sum = xStr[3].digitToInt() + yStr[5].digitToInt()
        return sum % 2 == 0 && sum > 4
    }
}
