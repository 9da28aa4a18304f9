/*
 * Keeps sign-up form values as private, file-level Compose states, so one observable instance of
 * each is shared for the whole process.
 */
@file:JvmName("SignUpEventKt")

package com.selvario.auth.signup.data

import androidx.compose.runtime.mutableStateOf

private val fullNameState = mutableStateOf("")
private val emailAddressState = mutableStateOf("")
private val passwordState = mutableStateOf("")
private val confirmPasswordState = mutableStateOf("")
private val dateOfBirthState = mutableStateOf("")
private val selectedAddressIdState = mutableStateOf("")
/**
 * Unlike the text fields, gender starts preselected as male rather than empty.
 */
private val selectedGenderState = mutableStateOf("male")
