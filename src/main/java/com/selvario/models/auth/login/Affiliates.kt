/*
 * Serializable affiliate entry; every field defaults to null, so payloads missing any key still
 * decode.
 */
package com.selvario.models.auth.login

import kotlinx.serialization.Serializable

@Serializable
data class Affiliates(
    val _id: String?  = null,
    val status: Boolean?  = null,
    val name: String?  = null,
    val affiliatesFor: String?  = null
)
