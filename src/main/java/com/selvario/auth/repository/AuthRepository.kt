package com.selvario.auth.repository

import com.selvario.models.auth.signup.AddressResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AuthRepository : KoinComponent {

    private val apiClient: HttpClient by inject()
    private val exceptionHandler: ExceptionHandler by inject()

    fun getAddress(): Flow<ResponseStatus<AddressResponseWrapper>> = flow {
        // Collectors always see Loading first, followed by exactly one Success or Error.
        emit(ResponseStatus.Loading())
        try {
            val url = "api/student/address"
            val httpResponse = apiClient.get(url)

            if (httpResponse.status.isSuccess()) {
                // A body that fails to deserialize throws, so it is reported through the catch
                // block as an Error.
                val result = httpResponse.body<AddressResponseWrapper>()
                emit(ResponseStatus.Success(result))
                // Ends the flow here so the error branch below never runs after a success.
                return@flow
            }

            // A failed request carries its error description in the response body
            val errorMessage = exceptionHandler.toErrorMessage(httpResponse.bodyAsText())
            emit(ResponseStatus.Error(errorMessage))

        } catch (e: Exception) {
            val errorMessage = exceptionHandler.toErrorMessage(e)
            emit(ResponseStatus.Error(errorMessage))
        }
    }
}
