/*
 * Holds a quote and its title, both required when decoded.
 */
package com.selvario.models.home

import kotlinx.serialization.Serializable

@Serializable
data class QuoteOfDay( //Quote Of Day
    val quote: String,
    val title: String
)
