/*
 * Serializable singleton holding no data, so it encodes as an empty structure.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
object SecurityBreach
