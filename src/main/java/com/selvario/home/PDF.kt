/*
 * Serializable pair of name and URL strings, both empty by default.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
data class PDF(
    val pdfName:String = "",
    val pdfUrl:String = ""
)
