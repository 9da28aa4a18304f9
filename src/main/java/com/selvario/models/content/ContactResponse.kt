package com.selvario.models.content

import kotlinx.serialization.Serializable

/**
 * Contact channels of a package; every field defaults to null.
 */
@Serializable
data class ContactResponse(
    val mobile: String? = null,
    val viberUrl: String? = null,
    val whatsappUrl: String? = null,
    val communityUrl: String? = null
)
