/*
 * Serializable entry pairing optional contact data with a banner image and package name; missing
 * keys decode as null.
 */
package com.selvario.models.content

import kotlinx.serialization.Serializable

@Serializable
data class ContactResponseSubWrapper(
    val contactData: ContactResponse? = null,
    val bannerImage: String? = null,
    val packageName: String? = null
)
