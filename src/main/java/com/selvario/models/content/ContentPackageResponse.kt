package com.selvario.models.content

import kotlinx.serialization.Serializable

/**
 * Id of a package that unlocks the item; may be absent.
 */
@Serializable
data class ContentPackageResponse(
    val containPackageId: String? = null
)
