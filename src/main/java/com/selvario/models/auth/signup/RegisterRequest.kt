package com.selvario.models.auth.signup

/**
 * The sign-up form as RegisterFlow sends it (multipart; a null field is left out). Positional
 * order as SignUpViewModel fills it.
 */
data class RegisterRequest(
    val fullName: String? = null,
    val dialcode: String? = null,
    val mobile: String? = null,
    val email: String? = null,
    val gender: String? = null,
    val dob: String? = null,
    val qualification: String? = null,
    val affiliates: String? = null,
    val country: String? = null,
    val city: String? = null,
    val address: String? = null,
    val profileImage: ByteArray? = null,
    val deviceToken: String? = null,
    val password: String? = null,
    val rePassword: String? = null,
    val loginDevice: String? = null,
    val otp: String? = null,
    val loginDeviceCompleteDetails: LoginDeviceDetails? = null
)
