/*
 * Fetches the home screen, notices, CMS pages, study packages, Zoom meetings and profile updates
 * through one shared Ktor client, and returns each result as a cold Flow of ResponseStatus values
 * that runs on the injected dispatcher. Each method first emits Loading and then a Success or an
 * Error. A non-2xx body goes through exceptionHandler.parseErrorMessage, and a thrown exception
 * goes through toUserMessage, except in account deletion. Only home keeps an AES-encrypted copy of
 * its raw response on disk and reads it back when the request throws. Logout and account deletion
 * clear the bearer token and the signed-in preferences, but only after a successful response.
 */
package com.selvario.home.repository

import com.selvario.common.encrypter.aes.AesHelperNormal
import com.selvario.common.handler.exception.ExceptionHandler
import com.selvario.constant.ApiEndpoint
import com.selvario.constant.PrefAction
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.DefaultSuccessWrapper
import com.selvario.models.ErrorWrapper
import com.selvario.models.home.HomeResponseWrapper
import com.selvario.models.home.NoticeBoardResponseWrapper
import com.selvario.models.home.StudyListResponseWrapper
import com.selvario.models.home.TermsResponseWrapper
import com.selvario.models.home.UserProfileUpdateRequest
import com.selvario.models.home.UserProfileUpdateResponse
import com.selvario.models.zoom.ZoomListResponseWrapper
import com.selvario.models.zoom.ZoomSignatureResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.network.di.getJson
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.filesDir
import io.github.vinceglb.filekit.readBytes
import io.github.vinceglb.filekit.resolve
import io.github.vinceglb.filekit.write
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsBytes
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * apiClient and exceptionHandler are internal, not private, so other code in the module can reach
 * them; localStoreRepository is read only for the course id sent with the Zoom meeting request.
 */
class HomeRepository(
    internal val apiClient: HttpClient,
    private val ioDispatcher: CoroutineDispatcher,
    private val prefAction: PrefAction,
    private val localStoreRepository: SLocalStoreRepository,
    internal val exceptionHandler: ExceptionHandler
) {

    /**
     * Both parameter sets, page/limit/order and pageNo/limits/orderBy, are sent on every call,
     * even when they are left at their defaults. The cache file is keyed only by page and limit,
     * so calls that differ only in order or in the second set share one cached copy.
     */
    fun home(
        page: Int = 1,
        limit: Int = 9,
        order: String = "",
        pageNo: Int = 1,
        limits: Int = 9,
        orderBy: String = ""
    ): Flow<ResponseStatus<HomeResponseWrapper>> = flow {
        // Loading goes out before any network work, so a collector can show progress even when the
        // result later comes from the cache.
        emit(ResponseStatus.Loading())
        try {
            val httpResponse = apiClient.get {
                url("api/home")
                parameter("page", page)
                parameter("limit", limit)
                parameter("order", order)
                parameter("pageno", pageNo)
                parameter("limits", limits)
                parameter("orderby", orderBy)

            }
            // A non-2xx status ends here with the parsed server error; the cached copy is not
            // consulted on this path.
            if (!httpResponse.status.isSuccess()) {
                println("2nd error")
                val errorBody = httpResponse.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorBody)))
            } else {
                // ✅ Successfully got data from API

                println("Home API Success")
                // If decoding the body throws, the outer catch moves to the cached copy, just as
                // it does for a network failure.
                val result = httpResponse.body<HomeResponseWrapper>()

                // Success is emitted before the cache is written, so a failure while storing
                // cannot change what the collector has already received.
                emit(ResponseStatus.Success(result))

                // store to file (encrypted), keyed by page and limit



                try {

                    // The name joins "h" with the page and limit, for example page 1 and limit 9
                    // give the file name "h19", inside the app's files directory.
                    val saveFile = FileKit.filesDir.resolve("h$page$limit")
                    // The raw response bytes are stored rather than the decoded object, so the
                    // fallback below can parse them with the same JSON model.
                    val byte = httpResponse.bodyAsBytes()

                    val encrypted =
                        AesHelperNormal.encrypt(byte)

                    saveFile.write(encrypted)

                } catch (e: Exception) {
                    // Storage errors are only logged and then swallowed; the response stays a
                    // success.
                    println("1st error")
                }

            }

        } catch (e: Exception) {
            // ✅ Try reading from local encrypted storage
            // load from file

            val saveFile = FileKit.filesDir.resolve("h$page$limit")
            // Reached only when something in the outer try throws. With no cached file for this
            // page and limit, the original exception becomes the user message.
            if (!saveFile.exists()) {
                emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
            } else {

                try {
                    val encryptedBytes = saveFile.readBytes()

                    // This reverses the encryption done when the copy was saved; the plaintext
                    // bytes are then decoded as UTF-8 text.
                    val data = AesHelperNormal.decrypt(encryptedBytes)

                    val parseData = data.decodeToString()

                    val homeResponse: HomeResponseWrapper =
                        getJson().decodeFromString<HomeResponseWrapper>(parseData)

                    // Cached data is emitted as an ordinary Success, so collectors cannot tell it
                    // apart from a live response.
                    emit(ResponseStatus.Success(homeResponse))
                } catch (readError: Exception) {
                    // Any read, decrypt or parse failure gives this fixed message, and the
                    // exception that caused the fallback is dropped.
                    emit(ResponseStatus.Error("Something went wrong"))
                }

            }

        }
    }.flowOn(ioDispatcher)


    /**
     * The defaults fetch the first page of 30 entries in descending order, with type "1"; the type
     * value is sent to the server unchanged.
     */
    fun getNotification(
        page: Int = 1,
        type: String = "1",
        limit: Int = 30,
        order: String = "desc"
    ): Flow<ResponseStatus<NoticeBoardResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val httpResponse = apiClient.get {
                url("api/notice/board")
                parameter("page", page)
                parameter("type", type)
                parameter("limit", limit)
                parameter("order", order)
            }
            if (!httpResponse.status.isSuccess()) {
                val errorBody = httpResponse.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorBody)))
            } else {
                val result = httpResponse.body<NoticeBoardResponseWrapper>()
                emit(ResponseStatus.Success(result))
            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    /**
     * The type argument is required and is passed through unchanged as the only query parameter.
     */
    fun getCms(type: String): Flow<ResponseStatus<TermsResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val httpResponse = apiClient.get {
                url("api/cms")
                parameter("type", type)
            }
            if (!httpResponse.status.isSuccess()) {
                val errorBody = httpResponse.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorBody)))
            } else {
                val result = httpResponse.body<TermsResponseWrapper>()
                emit(ResponseStatus.Success(result))
            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    /**
     * Nothing is cached here, unlike home; any failure simply yields an Error.
     */
    fun getStudyList(page: Int = 1, limit: Int = 50): Flow<ResponseStatus<StudyListResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val httpResponse = apiClient.get {
                url("api/study/packages")
                parameter("page", page)
                parameter("limit", limit)
            }
            if (!httpResponse.status.isSuccess()) {
                val errorBody = httpResponse.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorBody)))
            } else {
                val result = httpResponse.body<StudyListResponseWrapper>()
                emit(ResponseStatus.Success(result))
            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    fun getZoomMeetings(): Flow<ResponseStatus<ZoomListResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val httpResponse = apiClient.get {
                url("api/zoom/live-meetings")
                // The course id is read from local storage on each request, so a course change
                // takes effect on the next collection of this flow.
                parameter("course", localStoreRepository.getData("courseId"))
            }
            if (!httpResponse.status.isSuccess()) {
                val errorBody = httpResponse.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorBody)))
            } else {
                val result = httpResponse.body<ZoomListResponseWrapper>()
                emit(ResponseStatus.Success(result))
            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    fun generateZoomSignature(mtId: String, mtpwd: String): Flow<ResponseStatus<ZoomSignatureResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val httpResponse = apiClient.post {
                url(ApiEndpoint.signatureEndpoint)
                // The meeting id and password travel as a two-entry map body, and the endpoint
                // comes from ApiEndpoint rather than a literal path.
                setBody(mapOf("mtId" to mtId, "mtpwd" to mtpwd))
            }
            if (!httpResponse.status.isSuccess()) {
                val errorBody = httpResponse.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorBody)))
            } else {
                val result = httpResponse.body<ZoomSignatureResponseWrapper>()
                emit(ResponseStatus.Success(result))
            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    fun logout(): Flow<ResponseStatus<DefaultSuccessWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val httpResponse = apiClient.post {
                url("api/student/logout")
            }
            if (httpResponse.status.isSuccess()) {
                // singleOrNull clears a token only when exactly one BearerAuthProvider is
                // installed; with none, or with several, nothing is cleared. The token and
                // preferences are cleared before the body is decoded, so a decode failure still
                // leaves the user signed out while an Error is emitted.
                apiClient.authProviders.filterIsInstance<BearerAuthProvider>().singleOrNull()?.clearToken()
                prefAction.signOutPreferences()
                emit(ResponseStatus.Success(httpResponse.body<DefaultSuccessWrapper>()))
            } else {
                val errorBody = httpResponse.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorBody)))
            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    fun hitAccountDelete(): Flow<ResponseStatus<ErrorWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val httpResponse = apiClient.post {
                url("api/student/delete-account")
            }
            if (httpResponse.status.isSuccess()) {
                // The same sign-out order as logout applies. The success body is decoded as
                // ErrorWrapper.
                apiClient.authProviders.filterIsInstance<BearerAuthProvider>().singleOrNull()?.clearToken()
                prefAction.signOutPreferences()
                emit(ResponseStatus.Success(httpResponse.body<ErrorWrapper>()))
            } else {
                val error = httpResponse.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(error)))
            }
        } catch (e: Exception) {
            // Unlike the other methods, this shows the raw exception message, or "Unknown Error"
            // when the message is null, instead of going through exceptionHandler.
            emit(ResponseStatus.Error(e.message ?: "Unknown Error"))
        }
    }.flowOn(ioDispatcher)

    fun updateUserProfile(
        request: UserProfileUpdateRequest
    ): Flow<ResponseStatus<UserProfileUpdateResponse>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val httpResponse = apiClient.post {
                url("api/student/update-data")
                // The request object is sent whole as the body, so every field it holds reaches
                // the server.
                setBody(request)
            }
            if (!httpResponse.status.isSuccess()) {
                val errorBody = httpResponse.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorBody)))
            } else {
                val result = httpResponse.body<UserProfileUpdateResponse>()
                emit(ResponseStatus.Success(result))
            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)
}
