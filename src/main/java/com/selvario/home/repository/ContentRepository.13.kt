package com.selvario.home.repository

import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.content.DynamicStreamingDetailsResponseWrapper
import com.selvario.models.content.VideoDetailsRequest
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ContentRepository internal constructor(
    private val httpClient: HttpClient,
    private val dispatcher: CoroutineDispatcher,
    private val localStore: SLocalStoreRepository
) {

    /**
     * Emits Loading first, then exactly one Success or Error. flowOn makes the request and parsing
     * run on the dispatcher, not on the collector's context.
     */
    fun getDynamicStreamingDetails(
        request: VideoDetailsRequest
    ): Flow<ResponseStatus<DynamicStreamingDetailsResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())

        try {
            val client = httpClient

            val httpResponse = client.post("api/study/play/dynamic/video") {
                setBody(request)
            }

            // Only 2xx responses are parsed as the wrapper type.
            if (httpResponse.status.isSuccess()) {
                val response = httpResponse.body<DynamicStreamingDetailsResponseWrapper>()
                emit(ResponseStatus.Success(response))
            } else {
                // Non-success status: the error body text is turned into a message
                val error = localStore.mapError(httpResponse.bodyAsText())
                emit(ResponseStatus.Error(error))
            }

        } catch (e: Exception) {
            // Network failures and errors while parsing a 2xx body both end here, so they also
            // reach the collector as Error.
            val error = localStore.mapError(e)
            emit(ResponseStatus.Error(error))
        }
    }.flowOn(dispatcher)

}
