/*
 * Serializable payload of package id, Long price and client id, all nullable and defaulting to
 * null.
 */
package com.selvario.models.store

import kotlinx.serialization.Serializable

@Serializable
data class EeswaInitiateRequestModel(
    val packageId: String? = null,
    val packagePrice: Long ? = null,
    val clientId: String? = null
)
