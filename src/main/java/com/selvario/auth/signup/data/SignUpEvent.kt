/*
 * Lists every action the sign-up form can send. Each update subclass carries one field's new value
 * as a string, and HitSignUp carries none. Being sealed, it lets a when over it be exhaustive
 * without an else branch.
 */
package com.selvario.auth.signup.data

sealed class SignUpEvent {
    data class UpdateSelectedGender(val selectedGender: String): SignUpEvent()
    data class UpdateFullName(val fullName: String): SignUpEvent()
    data class UpdateEmailAddress(val emailAddress: String): SignUpEvent()
    data class UpdatePassword(val password: String): SignUpEvent()
    data class UpdateConfirmPassword(val confirmPassword: String): SignUpEvent()
    data class UpdateDateOfBirth(val dateOfBirth: String): SignUpEvent()
    data class UpdateSelectedAddress(val selectedAddressId: String): SignUpEvent()
    /**
     * Unlike the other selections, qualification carries both its id and its display value.
     */
    data class UpdateSelectedQualification(val selectedQualificationId: String, val selectedQualificationValue: String): SignUpEvent()
    data class UpdateSelectedAffiliate(val selectedAffiliateId: String): SignUpEvent()
    data object HitSignUp: SignUpEvent()
}
