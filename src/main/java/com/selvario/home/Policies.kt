/*
 * Serializable value holding one Int, which must be supplied since it has no default.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
data class Policies(val type:Int)
