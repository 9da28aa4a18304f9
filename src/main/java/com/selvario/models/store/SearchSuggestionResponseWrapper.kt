/*
 * Models a serializable search-suggestion response with status, message and SearchData list.
 */
package com.selvario.models.store

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so any may be absent when decoding.
 */
@Serializable
data class SearchSuggestionResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: List<SearchData>? = null,
)
