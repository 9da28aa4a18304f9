/*
 * Wraps one packageId string in a serializable data class with generated equals and copy.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable data class Description(val packageId: String)
