/*
 * Serializable wrapper holding a single string, studyQuestionResponse, for kotlinx.serialization
 * encoding.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Suppress("PLUGIN_IS_NOT_ENABLED")
@Serializable
data class Solution(val studyQuestionResponse : String)
