package com.selvario.common.handler.math

import java.math.BigInteger

/**
 * value^exponent mod modulus: with (e, n) it enciphers a block, with (d, n) it deciphers it.
 */
fun cipherLong(value: Long, exponent: Long, modulus: Long): Long =
    BigInteger.valueOf(value)
        .modPow(BigInteger.valueOf(exponent), BigInteger.valueOf(modulus))
        .toLong()
