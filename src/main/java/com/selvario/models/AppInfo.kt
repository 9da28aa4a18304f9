/*
 * Serializable model holding one version string, read and written through kotlinx.serialization.
 */
package com.selvario.models

import kotlinx.serialization.Serializable

@Serializable
data class AppInfo(val version: String)
