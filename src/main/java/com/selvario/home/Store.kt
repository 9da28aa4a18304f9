/*
 * Serializable singleton with no fields, so encoding it carries no data.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Suppress("PLUGIN_IS_NOT_ENABLED")
@Serializable
object Store
