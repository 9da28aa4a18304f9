/*
 * Carries the profile fields for an update request, encoded through kotlinx.serialization.
 */
package com.selvario.models.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName gives five properties snake_case wire keys; only rollNumber may be null, and the
 * three class flags are set independently.
 */
@Serializable
data class UserProfileUpdateRequest(
    val university: String,
    val college: String,
    @SerialName("passed_year")
    val passedYear: String,
    @SerialName("roll_number")
    val rollNumber: String?,
    @SerialName("joined_class_33")
    val joinedClass33: Boolean,
    @SerialName("joined_class_32")
    val joinedClass32: Boolean,
    @SerialName("joined_class_31")
    val joinedClass31: Boolean
)
