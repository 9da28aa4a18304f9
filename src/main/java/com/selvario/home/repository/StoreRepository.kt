/*
 * Wraps the backend's store, search, package, payment and transaction endpoints as cold flows of
 * ResponseStatus. Every method follows one pattern: it emits Loading, sends one HTTP request
 * through apiClient, and then emits one more value. For a 2xx status that value is Success with
 * the decoded body. Otherwise it is Error, with a message built by exceptionHandler from the error
 * body or from a thrown exception. Because each flow is cold, every collection sends a fresh
 * request, and nothing is cached between calls.
 */
package com.selvario.home.repository

import com.midalio.getPlatform
import com.selvario.common.handler.exception.ExceptionHandler
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.description.ValidateResponseWrapper
import com.selvario.models.store.DirectPurchaseRequestModel
import com.selvario.models.store.EeswaInitiateRequestModel
import com.selvario.models.store.EsewaInitiateResponseWrapper
import com.selvario.models.store.EsewaPaymentVerificationRequestModel
import com.selvario.models.store.EsewaPaymentVerificationResponseWrapper
import com.selvario.models.store.PackageFirstDescriptionResponseWrapper
import com.selvario.models.store.PackageListResponseWrapper
import com.selvario.models.store.SearchSuggestionResponseWrapper
import com.selvario.models.store.TransactionResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareGet
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Holds no mutable state of its own, so its methods can be called in any order and at the same
 * time. apiClient and exceptionHandler are internal, so other code in the same module can reach
 * them.
 */
class StoreRepository(
    internal val apiClient: HttpClient,
    private val ioDispatcher: CoroutineDispatcher,
    private val localStoreRepository: SLocalStoreRepository,
    internal val exceptionHandler: ExceptionHandler
) {
    /**
     * Requests one page of the course list for the current platform. With no arguments it asks for
     * page 1, order "desc" and 13 items, and it sends all four query parameters on every call.
     */
    fun getPackageList(
        currentPage: Int = 1,
        order: String = "desc",
        limit: Int = 13
    ): Flow<ResponseStatus<PackageListResponseWrapper>> = flow {

        // Loading is emitted before any network work, so a collector sees it even when the request
        // fails at once. After it comes exactly one Success or Error.
        emit(ResponseStatus.Loading<PackageListResponseWrapper>())
        try {
            // execute() without a block downloads the whole response before returning, so both
            // branches below can still read the body afterwards.
            val response = apiClient.prepareGet {
                url("api/content/courses/list")
                parameter("currentPage", currentPage)
                // getPlatform().name is read at request time, so each call sends the platform name
                // that the running target reports.
                parameter("platform", getPlatform().name)
                parameter("order", order)
                parameter("limit", limit)
            }.execute()
            // isSuccess covers status codes 200 through 299. A 404, for example, takes this
            // branch, and its raw body text goes to parseErrorMessage instead of being decoded as
            // the wrapper.
            if (!response.status.isSuccess()) {
                val errorBody = response.bodyAsText()
                emit(ResponseStatus.Error(errorMessage = exceptionHandler.parseErrorMessage(errorBody)))
                // Ends the flow right after the error, so no Success can follow.
                return@flow
            } else {

                // Decoding happens inside the try. A body that does not match
                // PackageListResponseWrapper therefore ends as an Error from toUserMessage, not as
                // an exception thrown to the collector.
                val status = response.body<PackageListResponseWrapper>()
                emit(ResponseStatus.Success(status))

            }
        } catch (e: Exception) {
            // Failures thrown while sending the request, such as network errors, land here and
            // become an Error emission, after which the flow completes normally.
            emit(ResponseStatus.Error(errorMessage = exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)


    /**
     * Sends the query string as it is, and Ktor URL-encodes it, so spaces and symbols reach the
     * server intact. Nothing is trimmed or checked, so an empty query is still sent.
     */
    fun searchSuggestion(query: String): Flow<ResponseStatus<SearchSuggestionResponseWrapper>> = flow {

        emit(ResponseStatus.Loading<SearchSuggestionResponseWrapper>())
        try {
            val response = apiClient.prepareGet {
                url("api/search/suggestion")
                parameter("query", query)

            }.execute()
            if (!response.status.isSuccess()) {
                val errorBody = response.bodyAsText()
                emit(ResponseStatus.Error(errorMessage = exceptionHandler.parseErrorMessage(errorBody)))
                return@flow
            } else {

                val status = response.body<SearchSuggestionResponseWrapper>()
                emit(ResponseStatus.Success(status))

            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(errorMessage = exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    /**
     * Searches all courses by searchTerm, with page 1 and 9 items by default. It decodes into the
     * same PackageListResponseWrapper as getPackageList, so callers can treat both lists alike.
     */
    fun getCourseSearch(
        searchTerm: String, currentPage: Int = 1, limit: Int = 9
    ): Flow<ResponseStatus<PackageListResponseWrapper>> = flow {

        emit(ResponseStatus.Loading<PackageListResponseWrapper>())
        try {
            val response = apiClient.prepareGet {
                url("api/content/allcourses/list")
                parameter("searchTerm", searchTerm)
                parameter("currentPage", currentPage)
                parameter("limit", limit)
            }.execute()
            if (!response.status.isSuccess()) {
                val errorBody = response.bodyAsText()
                emit(ResponseStatus.Error(errorMessage = exceptionHandler.parseErrorMessage(errorBody)))
                return@flow
            } else {

                val status = response.body<PackageListResponseWrapper>()
                emit(ResponseStatus.Success(status))

            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(errorMessage = exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    /**
     * Fetches one course by packageId, sent as a query parameter rather than a path segment.
     */
    fun getPackageFirstDescription(packageId: String): Flow<ResponseStatus<PackageFirstDescriptionResponseWrapper>> = flow {

        emit(ResponseStatus.Loading<PackageFirstDescriptionResponseWrapper>())
        try {
            val response = apiClient.prepareGet {
                url("api/content/course")
                parameter("packageId", packageId)
            }.execute()
            if (!response.status.isSuccess()) {
                val errorBody = response.bodyAsText()
                emit(ResponseStatus.Error(errorMessage = exceptionHandler.parseErrorMessage(errorBody)))
                return@flow
            } else {

                val status = response.body<PackageFirstDescriptionResponseWrapper>()
                emit(ResponseStatus.Success(status))

            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(errorMessage = exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    /**
     * Calls the transaction validate endpoint for packageId and decodes the reply into
     * ValidateResponseWrapper. Whether the package counts as valid is read only from that decoded
     * body.
     */
    fun validatePackage(packageId: String): Flow<ResponseStatus<ValidateResponseWrapper>> = flow {

        emit(ResponseStatus.Loading<ValidateResponseWrapper>())
        try {
            val response = apiClient.prepareGet {
                url("api/transaction/validate")
                parameter("packageId", packageId)
            }.execute()
            if (!response.status.isSuccess()) {
                val errorBody = response.bodyAsText()
                emit(ResponseStatus.Error(errorMessage = exceptionHandler.parseErrorMessage(errorBody)))
                return@flow
            } else {

                val status = response.body<ValidateResponseWrapper>()
                emit(ResponseStatus.Success(status))

            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(errorMessage = exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    /**
     * Posts model as the request body to the esewa initiate endpoint and decodes the reply as an
     * EsewaInitiateResponseWrapper.
     */
    fun initiateKhaltiPayment(model: EeswaInitiateRequestModel): Flow<ResponseStatus<EsewaInitiateResponseWrapper>> = flow {

        emit(ResponseStatus.Loading<EsewaInitiateResponseWrapper>())
        try {
            // prepareRequest with method set to Post is used for the three calls that carry a
            // body, while reads use prepareGet. The model goes to setBody unchanged, so how it is
            // encoded depends on how apiClient is set up.
            val response = apiClient.prepareRequest {
                method = HttpMethod.Post
                url("api/payment/esewa/initiate")
                setBody(model)
            }.execute()
            if (!response.status.isSuccess()) {
                val errorBody = response.bodyAsText()
                emit(ResponseStatus.Error(errorMessage = exceptionHandler.parseErrorMessage(errorBody)))
                return@flow
            } else {

                val status = response.body<EsewaInitiateResponseWrapper>()
                emit(ResponseStatus.Success(status))

            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(errorMessage = exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    /**
     * Posts the verification model and returns an EsewaPaymentVerificationResponseWrapper. Only a
     * non-2xx status produces Error here. A 2xx reply is passed through as it is, so any failure
     * flag inside the body must be checked by the caller.
     */
    fun paymentVerificationEsewa(model: EsewaPaymentVerificationRequestModel): Flow<ResponseStatus<EsewaPaymentVerificationResponseWrapper>> = flow {

        emit(ResponseStatus.Loading<EsewaPaymentVerificationResponseWrapper>())
        try {
            val response = apiClient.prepareRequest {
                method = HttpMethod.Post
                url("api/esewa/verification")
                setBody(model)
            }.execute()
            if (!response.status.isSuccess()) {
                val errorBody = response.bodyAsText()
                emit(ResponseStatus.Error(errorMessage = exceptionHandler.parseErrorMessage(errorBody)))
                return@flow
            } else {

                val status = response.body<EsewaPaymentVerificationResponseWrapper>()
                emit(ResponseStatus.Success(status))

            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(errorMessage = exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    /**
     * Posts a purchase to the api/payment/ios endpoint and decodes the reply with the same
     * EsewaPaymentVerificationResponseWrapper as paymentVerificationEsewa, so one consumer can
     * handle both.
     */
    fun directPurchase(model: DirectPurchaseRequestModel): Flow<ResponseStatus<EsewaPaymentVerificationResponseWrapper>> = flow {

        emit(ResponseStatus.Loading<EsewaPaymentVerificationResponseWrapper>())
        try {
            val response = apiClient.prepareRequest {
                method = HttpMethod.Post
                url("api/payment/ios")
                setBody(model)
            }.execute()
            if (!response.status.isSuccess()) {
                val errorBody = response.bodyAsText()
                emit(ResponseStatus.Error(errorMessage = exceptionHandler.parseErrorMessage(errorBody)))
                return@flow
            } else {

                val status = response.body<EsewaPaymentVerificationResponseWrapper>()
                emit(ResponseStatus.Success(status))

            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(errorMessage = exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    /**
     * Pages through transactions using "page" as the parameter name, unlike the "currentPage" used
     * by the course lists. The defaults are page 1 and 9 items.
     */
    fun getTransactionList(
        page: Int = 1, limit: Int = 9
    ): Flow<ResponseStatus<TransactionResponseWrapper>> = flow {

        emit(ResponseStatus.Loading<TransactionResponseWrapper>())
        try {
            val response = apiClient.prepareGet {
                // Only page and limit are sent here, with no platform or order, so the server
                // decides which transactions and in what sort order.
                url("api/transaction/list/mobile")
                parameter("page", page)
                parameter("limit", limit)
            }.execute()
            // Any non-2xx status here, such as 401, gives Error with the parsed body message. The
            // caller gets no status code, only that message.
            if (!response.status.isSuccess()) {
                val errorBody = response.bodyAsText()
                emit(ResponseStatus.Error(errorMessage = exceptionHandler.parseErrorMessage(errorBody)))
                return@flow
            } else {

                val status = response.body<TransactionResponseWrapper>()
                emit(ResponseStatus.Success(status))

            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(errorMessage = exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)
}
