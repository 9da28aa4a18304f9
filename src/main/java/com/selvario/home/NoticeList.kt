/*
 * Serializable value with one required, non-null title string and no other fields.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
data class NoticeList(
    val title:String
)
