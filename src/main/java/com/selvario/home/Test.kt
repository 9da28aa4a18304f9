/*
 * Serializable singleton with no fields, so every reference points to the same single instance.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
object Test
