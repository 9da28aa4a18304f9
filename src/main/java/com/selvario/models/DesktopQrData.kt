/*
 * Serializable data with optional ip, socketOn and deviceDetails, each defaulting to null when
 * absent.
 */
package com.selvario.models

import com.selvario.models.auth.signup.LoginDeviceDetails
import kotlinx.serialization.Serializable

@Serializable
data class DesktopQrData(
    val ip : String? = null,
    val socketOn : String? = null,
    val deviceDetails : LoginDeviceDetails? = null
)
