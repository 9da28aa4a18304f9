/*
 * Sealed set of login actions: phone and password edits, a show-password reset, and submission.
 */
package com.selvario.auth.login.data

sealed class LoginEvent(){
    data class UpdatePassword(val password: String) : LoginEvent()
    data class UpdatePhoneNumber(val phoneNumber: String) : LoginEvent()
    data object ResetShowPassword : LoginEvent()
    data object HitLogin : LoginEvent()
}
