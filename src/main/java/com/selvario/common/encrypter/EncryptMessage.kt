/*
 * Turns text into numbers: each run of size characters is packed into one Long in its own
 * coroutine, then passed through cipherLong with k1 and k2.
 */
package com.selvario.common.encrypter

import com.selvario.common.handler.math.cipherLong
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun encryptMessage(str: String, size: Int, k1: Long, k2: Long): List<Long> {
    val result = coroutineScope {
        str
            .chunked(size)
            .map { chunk ->
                async {
                    // Packs the chunk's characters into one number, one byte per character
                    var value = 0L
                    for (chr in chunk) {
                        // For "AB": 0*256+65 = 65, then 65*256+66 = 16706.
                        value = value * 256 + chr.code
                    }
                    cipherLong(value, k1, k2)
                }
            }.awaitAll()
    }
    return result
}
