package com.selvario.models.home

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so responses missing any key still decode.
 */
@Serializable
data class SubjectResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: SubjectResponse? = null
)
