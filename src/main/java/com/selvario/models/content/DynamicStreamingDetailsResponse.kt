package com.selvario.models.content

import kotlinx.serialization.Serializable

/**
 * A missing payload key decodes to null.
 */
@Serializable
data class DynamicStreamingDetailsResponse(
    val payload: DynamicStreamingPayload? = null
)
