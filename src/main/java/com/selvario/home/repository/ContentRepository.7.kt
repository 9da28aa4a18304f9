package com.selvario.home.repository

import com.selvario.models.content.StudyTestResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ContentRepository(
    private val httpClient : HttpClient,
    private val dispatcher: CoroutineDispatcher
){

    private val exceptionHandler = ExceptionHandler()

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun fetchSecurePdf(url: String): ByteArray {

        val resp: HttpResponse = httpClient.get(url)

        return resp.body()
    }

    /**
     * Cold flow: each collection sends a new request, emits Loading first, then one Success or
     * Error, and runs on the given dispatcher via flowOn.
     */
    fun getStudyTestList(
        courseId: String,
        subCourseId: String? = null,
        subjectId: String? = null,
        topicId: String? = null,
        testType: String = "2",
        isPaid: Int = 0,
        isSubmitted: Int = -1,
        page: Int = 1,
        limit: Int = 9
    )
            : Flow<ResponseStatus<StudyTestResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.get("api/study/tests") {
                parameter("testType", testType)
                // Ktor's parameter() skips null values, so a missing topicId, subjectId or
                // subCourseId leaves that key out of the query.
                parameter("topicId", topicId)
                parameter("subjectId", subjectId)
                parameter("subCourseId", subCourseId)
                parameter("courseId", courseId)
                parameter("isPaid", isPaid)
                parameter("isSubmitted", isSubmitted)
                parameter("page", page)
                parameter("limit", limit)

            }
            // A non-2xx body is read as text rather than decoded, so an error payload that isn't a
            // StudyTestResponseWrapper still yields an Error.
            if (!response.status.isSuccess()) {
                    val errMsg =response.bodyAsText()
                    val msg = exceptionHandler.resolveMessage(errMsg)
                    emit(ResponseStatus.Error(msg))
                } else {
                    val wrapper = response.body<StudyTestResponseWrapper>()
                    emit(ResponseStatus.Success(wrapper))
                }

        }catch (e: Exception){
            // Network and decoding failures become an Error emission instead of being thrown to
            // the collector.
            emit(ResponseStatus.Error(exceptionHandler.resolveMessage(e)))
        }
    }.flowOn(dispatcher)

}
