package com.selvario.home.repository

import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.content.StudyQuestionListResponseWrapper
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

class ContentRepository(
    private val httpClient: HttpClient,
    private val dispatcher: CoroutineDispatcher,
        private val localStore: SLocalStoreRepository,
    private val exceptionHandler: ExceptionHandler
    ) {


    /**
     * Emits Loading, then one Success or Error; flowOn runs the request on the injected
     * dispatcher.
     */
    fun getQuestionSolutionList(testId: String): Flow<ResponseStatus<StudyQuestionListResponseWrapper>> = flow{
        emit(ResponseStatus.Loading())
        try{
            val response = httpClient.get("api/study/view/solution") {
                parameter("testId", testId)
            }

            if(!response.status.isSuccess()){
                // Read as raw text, since an error body need not match the success model.
                val errorMessage = response.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.toErrorMessage(errorMessage)))
                // Ends the flow here so a failed status never reaches the body parse or emits
                // Success.
                return@flow
            }

            val result = response.body<StudyQuestionListResponseWrapper>()
            emit(ResponseStatus.Success(result))

        } catch (e: Exception) {
            // Network or parsing failures become an Error after Loading instead of reaching the
            // collector.
            emit(ResponseStatus.Error(exceptionHandler.toErrorMessage(e)))
        }
    }.flowOn(dispatcher)

}
