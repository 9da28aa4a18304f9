/*
 * Describes one notice decoded with kotlinx.serialization; every field is nullable and is null
 * when absent.
 */
package com.selvario.models.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "_id" fills id, while the other properties use their own names as keys.
 */
@Serializable
data class NoticeList(

    @SerialName ("_id")
    val id : String? = null,

    val title : String? = null,

    val notice : String? = null,

    val status : Boolean? = null,

    val createdAt : String? = null,

    val noticePDF : String? = null

)
