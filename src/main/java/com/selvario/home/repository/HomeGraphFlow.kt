/*
 * Fetches the home package graph from the repository's apiClient as a cold flow of ResponseStatus
 * values, first Loading, then Success or Error. Each new collection sends the request again.
 */
package com.selvario.home.repository

import com.selvario.models.home.HomeGraphResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun HomeRepository.getHomeGraphFlow(): Flow<ResponseStatus<HomeGraphResponseWrapper>> {
    return flow {
        // Loading goes out before the request, so collectors can show progress even when the call
        // fails.
        emit(ResponseStatus.Loading())
        try {
            val client = this@getHomeGraphFlow.apiClient
            val httpResponse = client.get("api/home/package/graph")
            // Non-2xx replies are not thrown; their raw body text goes to exceptionHandler for a
            // message.
            if (httpResponse.status.isSuccess()) {
                val response: HomeGraphResponseWrapper = httpResponse.body<HomeGraphResponseWrapper>()
                emit(ResponseStatus.Success(response))
            } else {
                val errorMessage = this@getHomeGraphFlow.exceptionHandler.parseErrorMessage(httpResponse.bodyAsText())
                emit(ResponseStatus.Error(errorMessage))
            }
        } catch (e: Exception) {
            // Network or body-parsing exceptions land here and become an Error emission instead of
            // failing the flow.
            val errorMessage = this@getHomeGraphFlow.exceptionHandler.toUserMessage(e)
            emit(ResponseStatus.Error(errorMessage))
        }
    }
}
