/*
 * Defines two segment lists for the OTP screen; only the resend and restart phrases pass true.
 */
package com.midalio.auth.otp.data

import com.selvario.components.text.model.TextSegment

val resendOtpText = listOf(
    TextSegment("Resend OTP", true),
)

val connectionHintText = listOf(
    TextSegment("Got Internet Connection stable?"),
    TextSegment("Restart App", true),
)
