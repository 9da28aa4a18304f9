package com.selvario.common.encrypter

import java.math.BigInteger
import java.security.SecureRandom

/**
 * The client's key pair for the values the server sends (video ids, stream keys). getIndexList()
 * is the public part [e, n] sent with a request; the server enciphers its text in blocks of
 * BLOCK_SIZE characters (one byte each) with it, and decrypt turns the blocks back into the text.
 */
class SimpleR {

    private val publicExponent = 65537L
    private val modulus: Long
    private val privateExponent: Long

    init {
        val (n, d) = makeKeyPair()
        modulus = n
        privateExponent = d
    }

    // Two 31-bit primes give a 61/62-bit modulus, above any 4-byte block
    private fun makeKeyPair(): Pair<Long, Long> {
        val random = SecureRandom()
        val e = BigInteger.valueOf(publicExponent)
        while (true) {
            val p = BigInteger.probablePrime(31, random)
            val q = BigInteger.probablePrime(31, random)
            val phi = (p - BigInteger.ONE) * (q - BigInteger.ONE)
            if (p != q && phi.gcd(e) == BigInteger.ONE) {
                return (p * q).toLong() to e.modInverse(phi).toLong()
            }
        }
    }

    fun getIndexList(): List<Long> = listOf(publicExponent, modulus)

    suspend fun decrypt(list: List<Long>): String? = decrypt(list, privateExponent, modulus)

    suspend fun decrypt(list: List<Long>, firstValue: Long, digitKey: Long): String? =
        try {
            decryptMessage(list, BLOCK_SIZE, firstValue, digitKey)
        } catch (_: Exception) {
            null
        }

    companion object {
        const val BLOCK_SIZE = 4
    }
}
