/*
 * Serializable qualification entry holding an identifier, a boolean status and a name.
 */
package com.selvario.models.auth.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Qualification(
    @SerialName("_id")
    val _id: String ?= null,
    @SerialName("status")
    val status: Boolean ?= null,
    @SerialName("name")
    val name: String ?= null
)
