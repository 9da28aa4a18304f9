/*
 * Declares a serializable singleton with no properties, so nothing is stored when serialized.
 */
package com.selvario.auth

import kotlinx.serialization.Serializable

@Serializable
object NoInternetConnection
