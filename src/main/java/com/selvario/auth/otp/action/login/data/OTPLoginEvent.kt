/*
 * OTP login actions: editing the code and submitting the login.
 */
package com.selvario.auth.otp.action.login.data

sealed class OTPLoginEvent(){
    data class UpdateOTP(val otp: String) : OTPLoginEvent()
    data object HitLogin : OTPLoginEvent()
}
