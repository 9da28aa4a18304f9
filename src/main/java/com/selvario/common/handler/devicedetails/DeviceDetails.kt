/*
 * Carries device build and identity values as one serializable record, read field by field
 * elsewhere, where deviceId alone is never null.
 */
package com.selvario.common.handler.devicedetails

import kotlinx.serialization.Serializable

/**
 * deviceType's default makes that key optional when decoding.
 */
@Serializable
data class DeviceDetails(
    val base: Int?,
    val board: String?,
    val brand: String?,
    val deviceId: String,
    val fingerprint: String?,
    val host: String?,
    val id: String?,
    val incremental: String?,
    val manufacturer: String?,
    val model: String?,
    val sdk: Int?,
    val type: String?,
    val user: String?,
    val versionCode: String?,
    val deviceType: String? = null
)
