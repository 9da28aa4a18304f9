package com.selvario.models.home

import kotlinx.serialization.Serializable

/**
 * One CMS page: its title and its rich-text body.
 */
@Serializable
data class TermsResponse(
    val title: String? = null,
    val description: String? = null
)
