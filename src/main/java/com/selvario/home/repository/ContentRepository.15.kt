package com.selvario.home.repository

import com.midalio.createPlatform
import com.selvario.common.handler.exception.ExceptionHandler
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.content.ContentPackageResponseWrapper
import com.selvario.models.content.FaqListResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.url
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
){


    fun getFaqList(packageId: String?): Flow<ResponseStatus<FaqListResponseWrapper>> = flow {
        // Loading always comes first. The flow is cold, so each collection sends a new request.
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.get {
                url("api/faq/list")
                // Ktor skips a parameter whose value is null, so a null packageId sends the
                // request without packageId.
                parameter("packageId", packageId)
            }
            if (!response.status.isSuccess()) {
                val errorText = response.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorText)))
                // Returning here keeps a failed status away from the body decode and from any
                // Success emission.
                return@flow
            }
            val faqList = response.body<FaqListResponseWrapper>()
            emit(ResponseStatus.Success(faqList))
        } catch (e: Exception) {
            // Network and decode failures both end as a single Error after Loading, and the flow
            // then completes.
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }

    }.flowOn(dispatcher)

    fun getContentPackageId(
        id: String,
        type:String
    ): Flow<ResponseStatus<ContentPackageResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.get {
                url("api/content/check-package")
                parameter("id", id)
                parameter("type", type)
                parameter("platform", createPlatform().name)
            }
            if (!response.status.isSuccess()) {
                val errorText = response.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorText)))
                return@flow
            }
            val responseData = response.body<ContentPackageResponseWrapper>()
            emit(ResponseStatus.Success(responseData))

        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(dispatcher)

}
