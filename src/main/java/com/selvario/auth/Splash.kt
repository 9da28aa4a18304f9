/*
 * Serializable singleton with no fields, so every instance encodes identically.
 */
package com.selvario.auth

import kotlinx.serialization.Serializable

@Serializable
object Splash
