/*
 * Serializable holder of a JWT, meeting number, password and user details; every field lacks a
 * default, so decoding fails when any is missing.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
data class ZOOMLive(
    val jwt : String,
    val meetingNumber : String,
    val password : String,
    val userId : String,
    val email : String,
    val name : String
)
