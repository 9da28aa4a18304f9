/*
 * Serializable singleton without properties; kotlinx.serialization encodes it as an empty object.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
object Home
