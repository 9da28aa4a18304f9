/*
 * Declares one serializable singleton object that carries no fields or state.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable object Dashboard
