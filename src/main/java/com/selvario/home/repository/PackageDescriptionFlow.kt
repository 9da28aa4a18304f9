/*
 * Turns a single GET for a package's details into ResponseStatus values pushed into the caller's
 * FlowCollector: Loading first, then a Success or an Error. The repository supplies both the HTTP
 * client and the exceptionHandler that turns failures into messages.
 */
package com.selvario.home.repository

import com.selvario.models.description.DescriptionResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector

/*
    Emits Response Status values for our Get Package Description Api Request
    In its try catch block we are making our request for the Package Description
 */
internal suspend fun FlowCollector<ResponseStatus<DescriptionResponseWrapper>>.collectFlow(
    repository: StoreRepository,
    packageId: String
) {
    // Loading goes out before any network work, so collectors can show progress even when the
    // request then fails.
    emit(value = ResponseStatus.Loading())

    try {
        val response: HttpResponse = repository.apiClient.get("api/content/course/details") {
            parameter("packageId", packageId)
        }

        // isSuccess accepts only 2xx codes; a 404 or 500 takes the error branch instead.
        if (response.status.isSuccess()) {

            // Deserializing inside the try means a malformed payload throws and ends as an Error
            // through the catch.
            emit(
                value = ResponseStatus.Success(
                    response.body<DescriptionResponseWrapper>()
                )
            )
        } else {

            // Read as plain text rather than deserialized, so parseErrorMessage gets the body in
            // whatever shape the server sent.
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
        // Covers both transport failures and deserialization errors.
        val errorMessage = repository.exceptionHandler.toUserMessage(exception)
        emit(value = ResponseStatus.Error(errorMessage = errorMessage))
    }
}
