/*
 * Serializable container whose single field holds a list of AppInfo results.
 */
package com.selvario.models

import kotlinx.serialization.Serializable

@Serializable
data class LookupResponse(
    val results: List<AppInfo>
)
