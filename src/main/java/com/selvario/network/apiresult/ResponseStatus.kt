/*
 * Wraps a network result: Success carries data, Error carries a message and an optional status
 * code, and Loading carries neither.
 */
package com.selvario.network.apiresult

sealed class ResponseStatus<T>(
    val data: T? = null,
    val errorMessage: String? = null,
    val statusCode: Int? = null
) {
    class Success<T>(data: T? = null) : ResponseStatus<T>(data = data)
    class Error<T>(errorMessage: String?, statusCode: Int? = null) : ResponseStatus<T>(statusCode = statusCode, errorMessage = errorMessage)
    class Loading<T> : ResponseStatus<T>()
}
