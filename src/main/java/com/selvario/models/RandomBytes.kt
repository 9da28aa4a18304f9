/*
 * Makes 16 random bytes from one shared SecureRandom, returned either raw or as hex.
 */
@file:JvmName("CKt")

package com.selvario.models

import java.security.SecureRandom

private val secureRandom = SecureRandom()

fun generate16Byte(): ByteArray {
    return ByteArray(16).also { secureRandom.nextBytes(it) }
}

@OptIn(ExperimentalStdlibApi::class)
fun generate16ByteHex() = generate16Byte().toHexString()
