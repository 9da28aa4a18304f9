/*
 * Serializable search input whose text is read from and written to the key textPackage, with
 * isFromInternet defaulting to true when absent.
 */
package com.selvario.models.store

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SearchData(
    @SerialName("textPackage")
    val text: String? = null,
    val isFromInternet: Boolean = true,
)
