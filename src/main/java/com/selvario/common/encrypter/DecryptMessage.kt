/*
 * Turns numbers back into text: groups of size numbers each run in their own coroutine, every
 * number passes through cipherLong with k1 and k2 and is unpacked into characters, and awaitAll
 * keeps results in list order.
 */
package com.selvario.common.encrypter

import com.selvario.common.handler.math.cipherLong
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun decryptMessage(list: List<Long>, size: Int, k1: Long, k2: Long): String {
    return coroutineScope {
        list
            .chunked(size)
            .map { chunk ->
                async {
                    chunk.joinToString(separator = "") {
                        var value = cipherLong(it, k1, k2)
                        val tempChars = StringBuilder()

                        // Each byte of the decoded value, most significant first, is one character
                        while (value > 0) {
                            // Undoes the packing in encryptMessage: 16706 gives 66 ('B'), then 65
                            // ('A') goes in front, making "AB"; a result of zero or below adds no
                            // characters.
                            tempChars.insert(0, (value % 256).toInt().toChar())
                            value /= 256
                        }

                        tempChars.toString()
                    }
                }
            }.awaitAll()
            .joinToString(separator = "")

    }
}
