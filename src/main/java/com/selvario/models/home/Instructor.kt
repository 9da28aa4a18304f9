package com.selvario.models.home

import kotlinx.serialization.Serializable

/**
 * A teacher shown on a package or a live class.
 */
@Serializable
data class Instructor(
    val name: String? = null,
    val image: String? = null
)
