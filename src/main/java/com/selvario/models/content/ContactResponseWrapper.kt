/*
 * Serializable top-level list of entries; a missing list decodes as null rather than empty.
 */
package com.selvario.models.content

import kotlinx.serialization.Serializable

@Serializable
data class ContactResponseWrapper(
    val packagesWithUrls : List<ContactResponseSubWrapper>? = null
)
