/*
 * Fieldless serializable singleton; as an object it has exactly one instance.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Suppress("PLUGIN_IS_NOT_ENABLED")
@Serializable
object Study
