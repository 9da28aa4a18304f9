/*
 * Fetches one page of the course store listing for a course and reports it as ResponseStatus
 * values through the caller's collector. It follows the same Loading, then Success or Error,
 * sequence as the package description request. Both functions are named collectFlow and differ
 * only by the collector's type argument and their parameters, so the call site's types pick which
 * one runs. Both rely on the repository's apiClient and exceptionHandler.
 */
package com.selvario.home.repository

import com.selvario.models.store.PackageWithCourseIDListResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

/**
 * currentPage and limit are passed on unchecked, so zero or negative values reach the server
 * unchanged.
 */
internal suspend fun FlowCollector<ResponseStatus<PackageWithCourseIDListResponseWrapper>>.collectFlow(
    repository: StoreRepository,
    courseId: String,
    currentPage: Int,
    order: String,
    limit: Int
) {
    emit(value = ResponseStatus.Loading())

    try {
        // Each parameter becomes a query entry; courseId "abc", currentPage 2, limit 10 give
        // courseId=abc&currentPage=2 plus the order entry and limit=10.
        val response: HttpResponse = repository.apiClient.get("api/content/course/store") {
            parameter("courseId", courseId)
            parameter("currentPage", currentPage)
            parameter("order", order)
            parameter("limit", limit)
        }

        // Any non-2xx status goes to the error branch.
        if (response.status.isSuccess()) {

            // A body that does not match the wrapper throws here and is caught below as an Error.
            emit(
                value = ResponseStatus.Success(
                    response.body<PackageWithCourseIDListResponseWrapper>()
                )
            )
        } else {

            // Error bodies go through the same parseErrorMessage mapping as the package
            // description request.
            val errorMessage: String = response.bodyAsText()

            emit(
                value = ResponseStatus.Error(
                    errorMessage = repository.exceptionHandler.parseErrorMessage(
                        errorBody = errorMessage
                    )
                )
            )
        }
    } catch (exception: Exception) {
        // The exception becomes a message string.
        val errorMessage = repository.exceptionHandler.toUserMessage(exception)
        emit(value = ResponseStatus.Error(errorMessage = errorMessage))
    }
}
