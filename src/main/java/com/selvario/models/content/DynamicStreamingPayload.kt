/*
 * Maps a flat object with eight optional fields through kotlinx.serialization: six strings and two
 * lists of Long, each keyed by its own property name.
 */
package com.selvario.models.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so input missing any key still decodes, with that property left
 * null.
 */
@Serializable
data class DynamicStreamingPayload(
    @SerialName("r") val r: String? = null,
    @SerialName("s") val s: List<Long>? = null,
    @SerialName("t") val t: String? = null,
    @SerialName("u") val u: String? = null,
    @SerialName("v") val v: String? = null,
    @SerialName("w") val w: List<Long>? = null,
    @SerialName("x") val x: String? = null,
    @SerialName("z") val z: String? = null
)
