/*
 * Serializable value holding one string, testId, for encoding with kotlinx.serialization.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Suppress("PLUGIN_IS_NOT_ENABLED")
@Serializable
data class SolutionList(val testId : String)
