/*
 * Serializable value with six string fields describing a purchase plus one boolean flag.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Suppress("PLUGIN_IS_NOT_ENABLED")
@Serializable
data class SelectPayment(val idBuy: String, val product : String, val tempPrice : String, val validity : String, val period: String, val description : String,val shouldReturnToActivityResult: Boolean)
