/*
 * Serializable envelope of status, message and QualResponse list, each defaulting to null.
 */
package com.selvario.models.auth.signup

import kotlinx.serialization.Serializable

@Serializable
data class QualResponseWrapper(
    val statusCode: Int ?= null,
    val message: String ?= null,
    val data: List<QualResponse>?= null
)
