/*
 * Holds one viewing record decoded by kotlinx.serialization, mapping JSON keys _id and __v to id
 * and v.
 */
package com.selvario.models.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any key is absent.
 */
@Serializable
data class Viewed(
    val totalWatchTime: String,
    val lastPlayedPosition: String,
    val videoStatus: String,
    val status: Boolean,
    @SerialName("_id")
    val id: String,
    val videoId: String,
    val studentId: String,
    val createdAt: String,
    val updatedAt: String,
    @SerialName("__v")
    val v: Int
)
