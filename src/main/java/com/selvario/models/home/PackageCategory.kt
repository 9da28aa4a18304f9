/*
 * Serializable category whose id is read from the "_id" key; both fields default to null.
 */
package com.selvario.models.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PackageCategory(
    @SerialName("_id")
    val id: String? = null,
    val title: String? = null
)
