package com.selvario.models.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One law; laws holds the PDF address. The server's "_id" key fills id.
 */
@Serializable
data class CaseLawResponse(
    @SerialName("_id") val id: String? = null,
    val title: String? = null,
    val banner: String? = null,
    val laws: String? = null
)
