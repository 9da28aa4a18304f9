/*
 * Holds a category id and its title as a kotlinx-serializable value, compared field by field.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
data class CategoryWiseLaws(
    val categoryId: String,
    val categoryTitle: String
) {
}
