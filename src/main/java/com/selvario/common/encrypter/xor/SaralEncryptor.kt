/*
 * Supplies the key bytes the AES helpers decode and XORs strings with a repeating key into hex.
 * The top-level values are computed once, when this file's functions are first used.
 */
package com.selvario.common.encrypter.xor

import norderio.videoplayer.model.Platform
import norderio.videoplayer.util.currentPlatform

import com.selvario.common.encrypter.Stream
import com.selvario.common.handler.devicedetails.DeviceIdProvider

import io.ktor.utils.io.core.toByteArray

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

// XOR key: the device id on Android, a fixed fallback elsewhere
private val encodedKey = if (currentPlatform() == Platform.Android) {
    DeviceIdProvider.getDeviceId2().toByteArray()
} else {
    "XOR_KEY_PLACEHOLDER".toByteArray()
}

@OptIn(ExperimentalEncodingApi::class)
private val encodedIv = Base64.decode(Stream.getCombinedKeyForUse())

@OptIn(ExperimentalEncodingApi::class)
private val xorKey = Base64.decode(Stream.getCombinedKey())

/**
 * Returns encodedIv, not encodedKey; AesHelperNormal uses it as its AES key.
 */
fun getEncodedKey(): ByteArray {
    return encodedIv
}

fun getEncodedIv(): ByteArray {
    return xorKey
}

fun xorEncryptToHex(data: String): String {
    val inputBytes = data.encodeToByteArray()
    // The key repeats by index: with a 3-byte key, byte 4 uses key[1]. For example, 'A' (0x41) xor
    // 0x03 gives 0x42, written "42".
    val outputBytes = ByteArray(inputBytes.size) { i ->
        (inputBytes[i].toInt() xor encodedKey[i % encodedKey.size].toInt()).toByte()
    }
    return outputBytes.joinToString("") { it.toHexByte() }
}

private fun Byte.toHexByte(): CharSequence {
    return this.toString(16).padStart(2, '0')
}
