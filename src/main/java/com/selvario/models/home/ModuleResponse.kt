package com.selvario.models.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the id is read from the server's entry; other keys are skipped.
 */
@Serializable
data class ModuleResponse(
    @SerialName("_id") val id: String? = null
)
