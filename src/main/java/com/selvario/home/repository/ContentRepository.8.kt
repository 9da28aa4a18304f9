package com.selvario.home.repository

import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.content.StudyQuestionListResponseWrapper
import com.selvario.models.content.StudyScoreRequest
import com.selvario.models.content.StudyScoreResponseWrapper
import com.selvario.network.apiresult.ExceptionHandler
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

// Flows for fetching chapter questions and submitting study scores. Each flow emits
// a loading state, then the result or an error, and runs on the repository's dispatcher.
class ContentRepository(
    private val httpClient: HttpClient,
    private val dispatcher: CoroutineDispatcher,
    private val localStore: SLocalStoreRepository
) {

    private val exceptionHandler = ExceptionHandler()

    fun getChapterQuestionsList(
        testId: String,
        page: Int? = null,
        count: Int? = 200
    ): Flow<ResponseStatus<StudyQuestionListResponseWrapper>> = flow {
        // Loading is emitted before the request starts so collectors can show progress right away.
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.get("api/study/questions") {
                parameter("testId", testId)
                // A null page or count leaves that parameter out of the query entirely, so passing
                // null for count drops the default of 200 rather than sending it.
                page?.let { parameter("page", it) }
                count?.let { parameter("count", it) }
            }
            // Error bodies are read as raw text for the message instead of being deserialized into
            // the success type.
            if (!response.status.isSuccess()) {
                emit(ResponseStatus.Error(exceptionHandler.getErrorMessage(response.bodyAsText())))
            } else {
                val data: StudyQuestionListResponseWrapper = response.body()
                emit(ResponseStatus.Success(data))
            }
        } catch (e: Exception) {
            // Transport and deserialization failures become an Error emission, so collectors never
            // see an exception from this flow.
            emit(ResponseStatus.Error(exceptionHandler.getErrorMessage(e)))
        }
    }.flowOn(dispatcher)

    fun getStudyScore(request: StudyScoreRequest): Flow<ResponseStatus<StudyScoreResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.post("api/study/answers") {
                setBody(request)
            }
            if (!response.status.isSuccess()) {
                emit(ResponseStatus.Error(exceptionHandler.getErrorMessage(response.bodyAsText())))
            } else {
                val data: StudyScoreResponseWrapper = response.body()
                emit(ResponseStatus.Success(data))
            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.getErrorMessage(e)))
        }
    }.flowOn(dispatcher)
}
