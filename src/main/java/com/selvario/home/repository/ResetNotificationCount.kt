/*
 * Emits the states of the notification-status request into a flow collector: Loading first, then
 * one Success or Error. Both failed HTTP statuses and thrown exceptions become Error values.
 */
package com.selvario.home.repository

import com.selvario.models.NotificationCountResetResponse
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ResponseStatus<NotificationCountResetResponse>>.emitResetNotificationCount(
    repository: HomeRepository
){
    // Sent before the request starts, so collectors can show progress while it runs.
    emit(ResponseStatus.Loading())
    try {
        val response = repository.apiClient.request("notice/notificationstatus"){
            method = HttpMethod.Get
        }
        // For a non-2xx status, the body text is handed to the error parser instead of being
        // decoded as the model.
        if(response.status.isSuccess()){
            emit(ResponseStatus.Success(data = response.body<NotificationCountResetResponse>()))
        }else{
            emit(
                ResponseStatus.Error(
                    errorMessage = repository.exceptionHandler.parseErrorMessage(response.bodyAsText())
                )
            )
        }
    }catch (e : Exception){
        // Network and body-decoding exceptions both end here as a user-facing message and are not
        // rethrown.
        emit(
            ResponseStatus.Error(
                errorMessage = repository.exceptionHandler.toUserMessage(e)
            )
        )
    }
}
