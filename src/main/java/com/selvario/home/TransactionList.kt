/*
 * Field-less serializable singleton, so its type alone distinguishes it when encoded.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
object TransactionList
