/*
 * Turns index lists into text by passing them to the injected SimpleR decrypter, then dropping
 * filler characters at positions set by two injected random numbers. The offset is the digit at
 * index 3 of the first number plus the digit at index 5 of the second. If either digit is missing,
 * both descramble helpers return null. decryptResponse splits the raw text at 35 characters and
 * descrambles each part, while decryptResponseURL and decryptString use half the offset.
 */
package com.selvario.common.encrypter

import kotlin.text.digitToIntOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object Stream : KoinComponent {

    // Key pieces
    private val keyPart1 = "MWEy"
    private val keyPart2 = "YjNj"
    private val keyPart3 = "NGQ1"
    private val keyPart4 = "ZTZm"
    private val keyPart5 = "NzA4"
    private val keyPart6 = "MTky"
    private val keyPart7 = "YTNi"
    private val keyPart8 = "NGM1"
    private val keyPart9 = "ZDZl"
    private val keyPart10 = "N2Y4MDk="

    private val simpleR by inject<SimpleR>()

    private val randomGenerator by inject<RandomNumberGenerator>()

    fun getIndexList(): List<Long>? {
        return simpleR.getIndexList()
    }

    fun getRandomHead(): String {
        return randomGenerator.firstNumber.toString()
    }

    fun getRandomTail(): String {
        return randomGenerator.secondNumber.toString()
    }

    private fun getThirdDigit(): Int? {
        // Zero-based index 3 is the fourth character; a too-short string or a non-digit character
        // gives null.
        return getRandomHead().getOrNull(3)?.digitToIntOrNull()
    }

    private fun getFifthDigit(): Int? {
        return getRandomTail().getOrNull(5)?.digitToIntOrNull()
    }

    /**
     * Example: head "1234..." and tail "567890..." give 4 + 0 = 4.
     */
    private fun getDigitSum(): Int? {
        val a = getThirdDigit() ?: return null
        val b = getFifthDigit() ?: return null
        return a + b
    }

    private suspend fun decryptMessage(indexes: List<Long>, firstValue: Long, digitKey: Long): String {
        return simpleR.decrypt(indexes, firstValue, digitKey) ?: ""
    }

    suspend fun decryptResponse(
        name: String,
        indexes: List<Long>,
        fileName: String,
        extraParam: String,
        folder: String
    ): Triple<String, String?, String?> {
        val raw = simpleR.decrypt(indexes)
        // The first 35 characters and the rest are descrambled separately; a null decrypt result
        // gives null for both parts.
        val secondPart = raw?.substring(0, 35)
        val thirdPart = raw?.substring(35)

        val result1 = descramble(secondPart)
        val result2 = descramble(thirdPart)

        return Triple("$folder/$fileName.m3u8", result1, result2)
    }

    suspend fun decryptResponseURL(indexes: List<Long>): String? {
        val raw = simpleR.decrypt(indexes)
        return descrambleHalved(raw)?.let { "https://www.youtube.com/watch?v=$it" }
    }

    suspend fun decryptString(indexes: List<Long>): String? {
        val raw = simpleR.decrypt(indexes)
        return descrambleHalved(raw)
    }

    // Drops the characters at positions sum - 1, sum + 1 and sum + 3, then removes spaces
    private fun descramble(input: String?): String? {
        val sum = getDigitSum() ?: return null
        // Example: with sum 5, the kept indices are 0–3, 5, 7 and 9 onward.
        val part1 = input?.substring(0, sum - 1)
        val part2 = input?.substring(sum, sum + 1)
        val part3 = input?.substring(sum + 2, sum + 3)
        val part4 = input?.substring(sum + 4)
        return (part1 + part2 + part3 + part4).replace(" ", "")
    }

    private fun descrambleHalved(input: String?): String? {
        val sum = getDigitSum() ?: return null
        // Integer division, so sum 7 gives half 3, which keeps indices 0–1, 3, 5 and 7 onward.
        val half = sum / 2
        if (input == null || input.length < half + 5) return null
        // Any substring failure, including half 0, turns into null instead of throwing.
        return try {
            val part1 = input.substring(0, half - 1)
            val part2 = input.substring(half, half + 1)
            val part3 = input.substring(half + 2, half + 3)
            val part4 = input.substring(half + 4)
            (part1 + part2 + part3 + part4).replace(" ", "")
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Joins the ten pieces in declaration order; getCombinedKeyForUse builds the same string.
     */
    fun getCombinedKey(): String {
        return keyPart1 + keyPart2 + keyPart3 + keyPart4 +
                keyPart5 + keyPart6 + keyPart7 + keyPart8 +
                keyPart9 + keyPart10
    }

    fun getCombinedKeyForUse(): String {
        return keyPart1 + keyPart2 + keyPart3 + keyPart4 +
                keyPart5 + keyPart6 + keyPart7 + keyPart8 +
                keyPart9 + keyPart10
    }
}
