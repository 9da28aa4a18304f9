/*
 * Declares a field-less serializable singleton whose serialized form carries no data.
 */
package com.selvario.auth

import kotlinx.serialization.Serializable

@Serializable
object AuthGraph
