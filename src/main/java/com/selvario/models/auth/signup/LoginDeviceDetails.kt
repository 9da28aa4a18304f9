/*
 * Describes a device as a record that kotlinx.serialization converts to and from JSON, each key
 * named after its property.
 */
package com.selvario.models.auth.signup

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and has a default, so a missing key decodes without error; deviceId,
 * sdk and base default to null, and the other fields default to an empty string.
 */
@Serializable
data class LoginDeviceDetails(
    @SerialName("deviceId")
    val deviceId: String?= null,
    @SerialName("model")
    val model: String?= "",
    @SerialName("id")
    val id: String?= "",
    @SerialName("sdk")
    val sdk: Int?= null,
    @SerialName("manufacturer")
    val manufacturer: String?= "",
    @SerialName("brand")
    val brand: String?= "",
    @SerialName("user")
    val user: String?= "",
    @SerialName("type")
    val type: String?= "",
    @SerialName("base")
    val base: Int?= null,
    @SerialName("incremental")
    val incremental: String?= "",
    @SerialName("board")
    val board: String?= "",
    @SerialName("host")
    val host: String?= "",
    @SerialName("fingerprint")
    val fingerprint: String?= "",
    @SerialName("versionCode")
    val versionCode: String?= ""
)
