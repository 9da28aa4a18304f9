/*
 * Turns exceptions and error response bodies into short text for the user. toUserMessage picks a
 * message by exception type. For an IOException it also asks ConnectivityMonitor to refresh its
 * status. parseErrorMessage decodes an ErrorWrapper with a lenient Json that skips unknown keys.
 */
package com.selvario.common.handler.exception

import norderio.network.connectivitymonitor.ConnectivityMonitor
import coil3.network.HttpException
import com.selvario.models.ErrorWrapper
import java.io.IOException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

class ExceptionHandler {
    private val json = Json { configureJson() }
    fun toUserMessage(e: Exception): String {
        return when (e) {
            is SerializationException ->  "Parsing error occurred."
            is IOException -> {
                ConnectivityMonitor.instance.refreshStatus()
                "Internet connection error."
            }
            is HttpException ->  "HTTP error occurred: ${e.message}."
            else -> "An unexpected error occurred: ${e.message}."
        }
    }

    fun parseErrorMessage(errorBody: String): String {
        // Never throws: any decoding failure comes back as a message string, and a null message
        // gets a generic fallback.
        return try {
            val errorWrapper = json.decodeFromString<ErrorWrapper>(errorBody)
            errorWrapper.message ?: "An unknown error occurred."
        } catch (e: Exception) {
            "Error parsing error response: ${e.message}"
        }
    }


    private fun JsonBuilder.configureJson() {
        this.isLenient = true
        this.ignoreUnknownKeys = true
        // A null for a non-null field with a default, or an unknown enum value, falls back to the
        // default instead of failing.
        this.coerceInputValues = true
    }

}
