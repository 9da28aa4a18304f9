/*
 * Declares a field-less serializable singleton; each reference is the same object.
 */
package com.selvario.auth

import kotlinx.serialization.Serializable

@Serializable
object Login
