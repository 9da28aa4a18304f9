/*
 * Serializable singleton with no data, encoded by kotlinx.serialization as empty.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
object Laws
