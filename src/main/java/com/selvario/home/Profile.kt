/*
 * Serializable singleton with no properties, so its type is its only content.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
object Profile
