package com.selvario.home.repository

import com.selvario.models.home.SubjectResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The request and emissions run on the given dispatcher via flowOn.
 */
class ContentRepository(
    private val httpClient: HttpClient,
    private val dispatcher: CoroutineDispatcher,
) {

    // Streams a loading state, then a success state with the subject list or an error state.
    fun getSubjectList(
        courseId: String,
        subcourseId: String,
        page: Int = 1,
        limit: Int = 3,
    ): Flow<ResponseStatus<SubjectResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            // The path is relative, so the client must supply a base URL.
            val response = httpClient.get("api/content/subject-list") {
                parameter("courseId", courseId)
                parameter("subcourseId", subcourseId)
                parameter("page", page)
                parameter("limit", limit)
            }
            // Non-success responses are not deserialized; their raw body text becomes the error
            // message.
            if (response.status.isSuccess()) {
                val data = response.body<SubjectResponseWrapper>()
                emit(ResponseStatus.Success(data))
            } else {
                val errorMessage = exceptionHandler.toMessage(response.bodyAsText())
                emit(ResponseStatus.Error(errorMessage))
            }
        } catch (e: Exception) {
            // Network and deserialization failures end the flow in an error state instead of
            // reaching the collector.
            val errorMessage = exceptionHandler.toMessage(e)
            emit(ResponseStatus.Error(errorMessage))
        }
    }.flowOn(dispatcher)
}
