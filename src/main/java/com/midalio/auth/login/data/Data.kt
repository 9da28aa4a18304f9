/*
 * Splits the sign-up agreement sentence into five ordered segments; only the two document names
 * pass true.
 */
package com.midalio.auth.login.data

import com.selvario.components.text.model.TextSegment

val signUpTerms = listOf(
    TextSegment("By signing up, you agree to the "),
    TextSegment("terms of service", true),
    TextSegment(" and "),
    TextSegment("privacy policy", true),
    TextSegment(".")
)
