package com.selvario.home.repository

import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.content.StatusSubjectiveResponseWrapper
import com.selvario.models.content.VideoDetailsRequest
import com.selvario.models.content.YoutubeStreamingDetailsResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

// Flows that call the remote API for streaming details and subjective test status,
// emitting loading, success or error states.
class ContentRepository(
    private val httpClient: HttpClient,
    private val dispatcher: CoroutineDispatcher,
    private val localStore: SLocalStoreRepository
) {
    /**
     * Cold flow: each collection sends a new POST and emits Loading, then exactly one Success or
     * Error.
     */
    fun getS3StreamingDetails(
        request: VideoDetailsRequest,
    ): Flow<ResponseStatus<YoutubeStreamingDetailsResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.post("api/study/play/s3/video") {
                setBody(request)
            }
            if (response.status.isSuccess()) {
                emit(ResponseStatus.Success(response.body<YoutubeStreamingDetailsResponseWrapper>()))
            } else {
                // A non-2xx reply is read as raw text, not parsed as the wrapper, so error bodies
                // of any shape still reach the handler.
                emit(ResponseStatus.Error(exceptionHandler.handle(response.bodyAsText())))
            }
        } catch (e: Exception) {
            // Errors thrown while sending or parsing end as an Error state instead of failing the
            // collector.
            emit(ResponseStatus.Error(exceptionHandler.handle(e)))
        }
    }.flowOn(dispatcher)

    /**
     * Same Loading, then Success or Error sequence as the streaming request, run on the given
     * dispatcher.
     */
    fun getSubjectiveStatus(
        testId: String
    ): Flow<ResponseStatus<StatusSubjectiveResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.get("api/study/subjective/status") {
                // Sent as a query string, for example "?testId=42".
                parameter("testId", testId)
            }
            if (response.status.isSuccess()) {
                emit(ResponseStatus.Success(response.body<StatusSubjectiveResponseWrapper>()))
            } else {
                emit(ResponseStatus.Error(exceptionHandler.handle(response.bodyAsText())))
            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.handle(e)))
        }
    }.flowOn(dispatcher)

}
