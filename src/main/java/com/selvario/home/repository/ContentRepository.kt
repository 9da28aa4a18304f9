package com.selvario.home.repository

import com.selvario.common.handler.exception.ExceptionHandler
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.content.CourseResponseWrapper
import com.selvario.models.content.CourseWithContactResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ContentRepository(
    private val apiClient: HttpClient,
    private val ioDispatcher: CoroutineDispatcher,
    private val localStoreRepository: SLocalStoreRepository,
    private val exceptionHandler: ExceptionHandler
) {

    /**
     * flowOn moves the request and decoding onto ioDispatcher, while collection stays in the
     * caller's context.
     */
    fun getCoursesList(): Flow<ResponseStatus<CourseResponseWrapper>> = flow {
        // Collectors get Loading first, then a Success or an Error.
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.get {
                url("api/content/courses")
            }
            if (!response.status.isSuccess()) {
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(response.bodyAsText())))
                // Stop here so the error body is not also decoded as a wrapper, which would throw
                // and emit a second Error.
                return@flow
            }
            val wrapper = response.body<CourseResponseWrapper>()
            emit(ResponseStatus.Success(wrapper))
        } catch (e: Exception) {
            // Network and decoding failures become an Error emission instead of reaching the
            // collector as exceptions.
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    fun getCoursesWithContactList(): Flow<ResponseStatus<CourseWithContactResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.get {
                url("api/content/courses/list/with-contact")
            }
            if (!response.status.isSuccess()) {
                emit(
                    ResponseStatus.Error(exceptionHandler.parseErrorMessage(response.bodyAsText()))
                )
                // Same early exit as in getCoursesList, keeping one final emission.
                return@flow
            }
            val wrapper = response.body<CourseWithContactResponseWrapper>()
            emit(ResponseStatus.Success(wrapper))
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)
}
