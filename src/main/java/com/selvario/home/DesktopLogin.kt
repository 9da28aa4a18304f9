/*
 * Declares a serializable data object, which gets a readable toString and singleton-based
 * equality.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable data object DesktopLogin
