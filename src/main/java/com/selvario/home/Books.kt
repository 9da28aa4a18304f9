/*
 * Declares Books as a serializable singleton with no properties, so it carries no data.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
object Books
