/*
 * Property-free serializable object; equality and encoding depend only on type.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
object LiveTest
