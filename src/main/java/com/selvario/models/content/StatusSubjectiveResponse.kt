/*
 * Serializable status reply whose two fields are nullable and fall back to null when absent.
 */
package com.selvario.models.content

import kotlinx.serialization.Serializable

@Serializable
data class StatusSubjectiveResponse(
    val submissionStatus: String? = null,
    val exist: StudyTestResponse? = null
)
