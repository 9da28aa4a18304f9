/*
 * Serializable data holder for one string, encoded and decoded by kotlinx.serialization under its
 * property name.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
data class TestInstruction(val testInformationData: String)
