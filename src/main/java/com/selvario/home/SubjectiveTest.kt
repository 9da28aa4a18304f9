/*
 * Serializable data holder for one string; as a data class, two instances are equal when their
 * strings match.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
data class SubjectiveTest(val testInformationData: String)
