package com.selvario.home.repository

import com.selvario.models.content.ChapterListResponseWrapper
import com.selvario.models.content.NotesResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ContentRepository(
    private val httpClient: HttpClient,
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * The request runs on the injected dispatcher through flowOn. The collector keeps its own
     * context.
     */
    fun getChapterList(
        courseId: String?,
        subcourseId: String?,
        subjectId: String?,
        page: Int = 1,
        limit: Int = 18,
        search: String = "",
    ): Flow<ResponseStatus<ChapterListResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response: HttpResponse = httpClient.get {
                url("api/content/topics")
                // Ktor's parameter() leaves a null value out of the query, so absent IDs are
                // omitted rather than sent as "null". The empty default search is still sent.
                parameter("courseId", courseId)
                parameter("subcourseId", subcourseId)
                parameter("subjectId", subjectId)
                parameter("page", page)
                parameter("limit", limit)
                parameter("search", search)
            }
            // A non-2xx body is read as plain text and is not decoded as the wrapper. return@flow
            // stops before the success parse, so each collection ends with exactly one Error or
            // Success after Loading.
            if (!response.status.isSuccess()) {
                val errorMsg = response.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.toErrorMessage(errorMsg)))
                return@flow
            }
            val result = response.body<ChapterListResponseWrapper>()
            emit(ResponseStatus.Success(result))
        } catch (e: Exception) {
            // Network and deserialization failures become an Error emission instead of propagating
            // to the collector.
            emit(ResponseStatus.Error(exceptionHandler.toErrorMessage(e)))
        }
    }.flowOn(dispatcher)

    fun getNotes(
        courseId: String,
        subCourseId: String? = null,
        subjectId: String? = null,
        topicId: String? = null,
        isPaid: String = "0",
        page: Int = 1,
        limit: Int = 9
    ): Flow<ResponseStatus<NotesResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response: HttpResponse = httpClient.get {
                url("api/study/notes-list")
                // A null topicId, subjectId or subCourseId is dropped from the query. courseId and
                // isPaid are always sent.
                parameter("topicId", topicId)
                parameter("subjectId", subjectId)
                parameter("subCourseId", subCourseId)
                parameter("courseId", courseId)
                parameter("isPaid", isPaid)
                parameter("page", page)
                parameter("limit", limit)
            }
            if (!response.status.isSuccess()) {
                val errorMsg = response.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.toErrorMessage(errorMsg)))
                return@flow
            }
            val responseMapped = response.body<NotesResponseWrapper>()
            emit(ResponseStatus.Success(responseMapped))
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toErrorMessage(e)))
        }
    }.flowOn(dispatcher)

}
