/*
 * Holds one optional course name under the serialized key courseName.
 */
package com.selvario.models.zoom

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing key decodes to null through the default.
 */
@Serializable
data class Faculty(@SerialName("courseName") val courseName: String? = null)
