@file:JvmName("DeviceDetailsKt")

package com.selvario.common.handler.devicedetails

import com.selvario.models.auth.signup.LoginDeviceDetails

// Maps the platform's device details to the model sent with a login request.
fun getLoginDeviceDetails(): LoginDeviceDetails {
    val details = createDeviceDetails()
    // Arguments are positional, so their order must match the LoginDeviceDetails constructor;
    // deviceType is not passed on.
    return LoginDeviceDetails(
        details.deviceId,
        details.model,
        details.id,
        details.sdk,
        details.manufacturer,
        details.brand,
        details.user,
        details.type,
        details.base,
        details.incremental,
        details.board,
        details.host,
        details.fingerprint,
        details.versionCode
    )
}
