package com.selvario.models

import kotlinx.serialization.Serializable

/**
 * The ipinfo answer; the desktop QR login uses its ip. Every field defaults to null.
 */
@Serializable
data class IpInfoData(
    val ip: String? = null,
    val hostname: String? = null,
    val city: String? = null,
    val region: String? = null,
    val country: String? = null,
    val loc: String? = null,
    val org: String? = null,
    val postal: String? = null,
    val timezone: String? = null
)
