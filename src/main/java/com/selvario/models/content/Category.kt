/*
 * Serializable category record whose id and title default to null when absent.
 */
package com.selvario.models.content

import kotlinx.serialization.Serializable

@Serializable
data class Category(
    val id: String? = null,
    val title: String? = null,
)
