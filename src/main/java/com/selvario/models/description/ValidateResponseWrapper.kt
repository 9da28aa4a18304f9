package com.selvario.models.description

import kotlinx.serialization.Serializable

/**
 * Answer of the package validation; data.isPurchased tells whether the user owns the package.
 */
@Serializable
data class ValidateResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: ValidateResponse? = null
)

@Serializable
data class ValidateResponse(
    val isPurchased: Boolean? = null
)
