/*
 * One OTP screen action: asking for the code to be resent.
 */
package com.selvario.auth.otp.data

sealed class OTPEvent{
    data object ResendOTP : OTPEvent()
}
