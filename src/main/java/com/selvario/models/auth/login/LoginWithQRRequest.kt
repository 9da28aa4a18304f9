/*
 * QR login request body with ip, socketOn and device details, each optional and null by default.
 */
package com.selvario.models.auth.login

import com.selvario.models.auth.signup.LoginDeviceDetails
import kotlinx.serialization.Serializable

@Serializable
data class LoginWithQRRequest(
    val ip: String? = null,
    val socketOn: String? = null,
    val deviceDetails: LoginDeviceDetails? = null,
)
