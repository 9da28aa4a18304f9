/*
 * Fieldless serializable object; its only content is its type identity.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
object HomeGraph
