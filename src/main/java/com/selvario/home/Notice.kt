/*
 * Serializable value holding a title and an image string, both required.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
data class Notice(
    val title:String,
    val image:String
)
