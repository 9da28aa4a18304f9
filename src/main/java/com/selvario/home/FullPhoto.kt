/*
 * Serializable value holding one image URL string, usable with kotlinx.serialization.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
data class FullPhoto(
    val imageUrl: String,
)
