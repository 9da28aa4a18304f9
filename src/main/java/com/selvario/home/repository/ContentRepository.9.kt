package com.selvario.home.repository

import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.content.StudyScoreRequest
import com.selvario.models.content.StudyScoreResponseWrapper
import com.selvario.models.content.TestStatusResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Each method returns a cold Flow, so the request runs once per collection, on dispatcher because
 * of flowOn, while the collector keeps its own context.
 */
class ContentRepository(
    private val httpClient: HttpClient,
    private val dispatcher: CoroutineDispatcher,
    private val exceptionHandler: ExceptionHandler,
    private val localStore: SLocalStoreRepository
) {

    /**
     * Posts the request to reset answers and emits the resulting StudyScoreResponseWrapper.
     */
    fun resetAnswers(
        request: StudyScoreRequest
    ): Flow<ResponseStatus<StudyScoreResponseWrapper>> = flow {
        // Loading is always emitted first, followed by exactly one Success or Error.
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.post {
                url("api/study/reset/answers")
                setBody(request)
            }

            // A non-2xx body is read as plain text rather than deserialized, so an error payload
            // shaped unlike the wrapper still reaches getMessage.
            if (!response.status.isSuccess()) {
                val errorBody = response.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.getMessage(errorBody)))
            } else {
                // Deserialize the full wrapper object
                val result: StudyScoreResponseWrapper = response.body()
                emit(ResponseStatus.Success(result))
            }

        } catch (e: Exception) {
            // Transport and deserialization failures become an Error emission, so the flow
            // completes normally instead of throwing to the collector.
            emit(ResponseStatus.Error(exceptionHandler.getMessage(e)))
        }
    }.flowOn(dispatcher)

    /**
     * Fetches the status of the given test and emits the TestStatusResponseWrapper.
     */
    fun getTestStatus(
        testId: String,
    ): Flow<ResponseStatus<TestStatusResponseWrapper>> = flow {
        // Same Loading-then-one-result sequence as resetAnswers.
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.get {
                url("api/study/test-status")
                parameter("testId", testId)

            }

            if (!response.status.isSuccess()) {
                val errorBody = response.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.getMessage(errorBody)))
            } else {
                // Deserialize the full wrapper object
                val result: TestStatusResponseWrapper = response.body()
                emit(ResponseStatus.Success(result))
            }

        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.getMessage(e)))
        }
    }.flowOn(dispatcher)
}
