/*
 * Holds a paginated list's loaded items, loading and error flags, and page position, defaulting to
 * an empty first page.
 */
package com.selvario.models

import kotlinx.serialization.Serializable

@Serializable
data class PagingState<T>(
    val items: List<T> = emptyList(),
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val errorMessage: String? = null,
    val currentPage: Int = 1,
    val totalPages: Int = 1,
)
