package com.selvario.models.content

import kotlinx.serialization.Serializable

/**
 * Whether the test was submitted and how many questions it has; both may be absent.
 */
@Serializable
data class TestStatusResponse(
    val submitted: Boolean? = null,
    val questionCount: Int? = null
)
