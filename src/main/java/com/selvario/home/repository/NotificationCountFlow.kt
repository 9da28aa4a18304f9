/*
 * Requests the notification count through the repository's apiClient and exposes it as a cold flow
 * of ResponseStatus values. It uses the same Loading, Success or Error sequence as the home graph
 * flow, and the request runs again on every collection.
 */
package com.selvario.home.repository

import com.selvario.models.home.NotificationCountResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun HomeRepository.getNotificationCountFlow(): Flow<ResponseStatus<NotificationCountResponseWrapper>> {
    return flow {
        emit(ResponseStatus.Loading())
        try {
            val client = this@getNotificationCountFlow.apiClient
            val httpResponse = client.get("api/notice/notificatincount")
            // Status is checked before reading the body, so error payloads are never parsed as
            // NotificationCountResponseWrapper.
            if (httpResponse.status.isSuccess()) {
                val response: NotificationCountResponseWrapper = httpResponse.body<NotificationCountResponseWrapper>()
                emit(ResponseStatus.Success(response))
            } else {
                // The raw error body, not a parsed object, is what exceptionHandler receives.
                val errorMessage = this@getNotificationCountFlow.exceptionHandler.parseErrorMessage(httpResponse.bodyAsText())
                emit(ResponseStatus.Error(errorMessage))
            }
        } catch (e: Exception) {
            // Any Exception thrown above, including one from body deserialization, ends as a
            // single Error emission.
            val errorMessage = this@getNotificationCountFlow.exceptionHandler.toUserMessage(e)
            emit(ResponseStatus.Error(errorMessage))
        }
    }
}
