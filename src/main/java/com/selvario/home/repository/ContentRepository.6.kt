package com.selvario.home.repository

import com.selvario.models.content.StudyTestResponseWrapperOnly
import com.selvario.models.content.VideosResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ContentRepository(
    private val httpClient: HttpClient,
    private val dispatcher: CoroutineDispatcher,
) {

    // Emits Loading, then Success with the parsed body, or Error with a message
    // built from the error body or the thrown exception.
    fun getVideos(
        courseId: String,
        subCourseId: String? = null,
        subjectId: String? = null,
        topicId: String? = null,
        isPaid: String = "0",
        page: Int = 1,
        limit: Int = 100,
    ): Flow<ResponseStatus<VideosResponseWrapper>> {
        // The flowOn below runs the request and parsing on dispatcher, while the collector keeps
        // its own context.
        return flow {
            // Emitted before the try, so collectors see Loading even when building or sending the
            // request throws.
            emit(ResponseStatus.Loading())
            try {
                val statement = httpClient.prepareGet("api/study/videos-list") {
                    // Ktor's parameter() skips null values, so an unset subCourseId, subjectId or
                    // topicId is left out of the query rather than sent as text.
                    parameter("topicId", topicId)
                    parameter("subjectId", subjectId)
                    parameter("subCourseId", subCourseId)
                    parameter("courseId", courseId)
                    parameter("isPaid", isPaid)
                    parameter("page", page)
                    parameter("limit", limit)
                }

                val response: HttpResponse = statement.execute()
                // A non-2xx body is read as plain text because it need not match
                // VideosResponseWrapper; return@flow keeps Success from also being emitted.
                if (!response.status.isSuccess()) {
                    val errorBody = response.bodyAsText()
                    emit(ResponseStatus.Error(exceptionHandler.toMessage(errorBody)))
                    return@flow
                }

                val result: VideosResponseWrapper =
                    response.body()
                emit(ResponseStatus.Success(result))
            } catch (e: Exception) {
                emit(ResponseStatus.Error(exceptionHandler.toMessage(e)))
            }
        }.flowOn(dispatcher)
    }

    /**
     * Same Loading, then Success or Error sequence as getVideos, but with no defaults, so every
     * filter and paging value must be passed.
     */
    fun getTests(
        courseId: String,
        subCourseId: String?,
        subjectId: String?,
        topicId: String?,
        testType: String,
        isPaid: String,
        isSubmitted: Int,
        page: Int,
        limit: Int,
    ): Flow<ResponseStatus<StudyTestResponseWrapperOnly>> {
        return flow {
            emit(ResponseStatus.Loading())
            try {
                val statement = httpClient.prepareGet("api/study/tests-list") {
                    parameter("topicId", topicId)
                    parameter("testType", testType)
                    parameter("subjectId", subjectId)
                    parameter("subCourseId", subCourseId)
                    parameter("courseId", courseId)
                    parameter("isPaid", isPaid)
                    parameter("isSubmitted", isSubmitted)
                    parameter("page", page)
                    parameter("limit", limit)
                }

                val response: HttpResponse = statement.execute()
                // As in getVideos, the error body is read as text and the flow ends here.
                if (!response.status.isSuccess()) {
                    val errorBody = response.bodyAsText()
                    emit(ResponseStatus.Error(exceptionHandler.toMessage(errorBody)))
                    return@flow
                }

                val result: StudyTestResponseWrapperOnly =
                    response.body()
                emit(ResponseStatus.Success(result))
            } catch (e: Exception) {
                emit(ResponseStatus.Error(exceptionHandler.toMessage(e)))
            }
        }.flowOn(dispatcher)
    }
}
