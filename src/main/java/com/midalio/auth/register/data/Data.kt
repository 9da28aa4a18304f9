/*
 * The fixed gender choices as plain strings, kept in the order listed.
 */
package com.midalio.auth.register.data

val genders = listOf(
    "Male",
    "Female",
    "Other"
)
