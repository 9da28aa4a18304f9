/*
 * Serializable request holding an optional test id and raw answer PDF bytes, both defaulting to
 * null.
 */
package com.selvario.models.auth.signup

import kotlinx.serialization.Serializable

@Serializable
data class SubjectiveTestUploadRequest(
    val testId: String? = null,
    val answerPdf: ByteArray? = null
)
