/*
 * Encrypts and decrypts bytes with AES in CTR mode. It rebuilds the key on every call from the
 * bytes getEncodedIv returns, which are the Base64-decoded Stream.getCombinedKey().
 */
package com.selvario.common.encrypter.aes

import com.selvario.common.encrypter.xor.getEncodedIv

import dev.whyoleg.cryptography.CryptographyProvider
import dev.whyoleg.cryptography.algorithms.AES

object AesHelper {

    private val provider = CryptographyProvider.Default
    private val ctrAlgorithm: AES.CTR = provider.get(AES.CTR)

    /**
     * RAW decoding needs 16, 24 or 32 bytes; any other length makes key decoding fail.
     */
    suspend fun generateKey(): AES.CTR.Key {
        return ctrAlgorithm.keyDecoder().decodeFromByteArray(
            AES.Key.Format.RAW,
            getEncodedIv()
        )
    }

    suspend fun encrypt(inputBytes: ByteArray): ByteArray {
        val cipher = generateKey().cipher()
        return cipher.encrypt(inputBytes)
    }

    suspend fun decrypt(encryptedBytes: ByteArray): ByteArray {
        val cipher = generateKey().cipher()
        return cipher.decrypt(encryptedBytes)
    }

}
