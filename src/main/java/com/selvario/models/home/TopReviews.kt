/*
 * Serializable review record; every field defaults to null when its JSON key is absent.
 */
package com.selvario.models.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key _id fills id.
 */
@Serializable
data class TopReviews(

	@SerialName("_id") val id: String? = null,
	val name: String? = null,
	val image: String? = null,
	val review: String? = null,
	val rank: String? = null
)
