/*
 * Serializable pairing of an optional category with an optional list of case law entries.
 */
package com.selvario.models.content

import kotlinx.serialization.Serializable

@Serializable
data class CaseLawMiddle(
    val category: Category? = null,
    val laws: List<CaseLawResponse>? = null
)
