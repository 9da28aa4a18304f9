/*
 * Wraps the app's sign-up and login HTTP calls as cold flows of ResponseStatus values, so a caller
 * sees each request as it progresses. Most methods emit Loading, call a fixed path on the
 * authenticated apiClient, and then emit Success or Error. A non-success status becomes an error
 * message parsed from the response body, and a thrown exception becomes a user message from
 * exceptionHandler. getIPInfo uses nonAuthClient instead, and register hands its whole sequence to
 * RegisterFlow. statusRequest also keeps an encrypted per-student copy of its response in app
 * files and replays that copy when the request fails. All upstream work runs on ioDispatcher
 * through flowOn.
 */
package com.selvario.auth.repository

import com.selvario.common.encrypter.aes.AesHelperNormal
import com.selvario.common.handler.exception.ExceptionHandler
import com.selvario.common.utils.setting
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.DefaultSuccessWrapper
import com.selvario.models.ErrorWrapper
import com.selvario.models.IpInfoData
import com.selvario.models.NumberCheckRequest
import com.selvario.models.NumberCheckResponseWrapper
import com.selvario.models.ResponseWrapper
import com.selvario.models.StatusResponseModel
import com.selvario.models.auth.login.LoginRequest
import com.selvario.models.auth.login.LoginResponseWrapper
import com.selvario.models.auth.login.LoginWithQRRequest
import com.selvario.models.auth.otp.EmailVerifyRequest
import com.selvario.models.auth.otp.RequestPasswordRequest
import com.selvario.models.auth.otp.SendOtpRequest
import com.selvario.models.auth.otp.SendOtpResponseWrapper
import com.selvario.models.auth.signup.AddressResponseWrapper
import com.selvario.models.auth.signup.AffilitiesResponseWrapper
import com.selvario.models.auth.signup.QualResponseWrapper
import com.selvario.models.auth.signup.RegResponseWrapper
import com.selvario.models.auth.signup.RegisterRequest
import com.selvario.network.apiresult.ResponseStatus

import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.createDirectories
import io.github.vinceglb.filekit.delete
import io.github.vinceglb.filekit.div
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.filesDir
import io.github.vinceglb.filekit.readBytes
import io.github.vinceglb.filekit.write
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsBytes
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json

/**
 * Holds no mutable state of its own; its collaborators are injected. Each flow builds its request
 * anew on every collection, so collecting a returned flow twice sends the request twice.
 */
class AuthRepository(
    private val apiClient: HttpClient,
    private val localStoreRepository: SLocalStoreRepository,
    private val nonAuthClient: HttpClient,
    private val ioDispatcher: CoroutineDispatcher,
    private val exceptionHandler: ExceptionHandler,
) {
    /**
     * Only statusRequest uses this parser, for its error body and its cached copy. It accepts
     * non-strict JSON and ignores unknown keys. coerceInputValues makes a null or unknown enum
     * value fall back to the property's default where one exists. The other methods decode through
     * response.body(), which follows the client's own configuration.
     */
    val json = Json {
        isLenient = true
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    /**
     * Path of the status check; it is also the only request whose response is cached.
     */
    private val statusCheckPath = "api/student/status/check"

    /**
     * Emits Loading before the network call so the UI can show progress. A non-success status
     * reads the body as text and asks exceptionHandler for a message, then returns early so
     * Success is never emitted. A thrown exception, such as a connection failure or a body that
     * does not fit the wrapper, becomes an Error with a user-facing message. flowOn moves this
     * upstream work onto ioDispatcher, while the collector keeps its own context.
     */
    fun checkNumber(request: NumberCheckRequest): Flow<ResponseStatus<NumberCheckResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.post("api/student/check") {
                setBody(request)
            }
            if (!response.status.isSuccess()) {
                val rawBody = response.bodyAsText()
                val message = exceptionHandler.parseErrorMessage(rawBody)
                emit(ResponseStatus.Error(message))
                return@flow
            }
            val wrapper: NumberCheckResponseWrapper = response.body()
            emit(ResponseStatus.Success(wrapper))
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    /**
     * Posts the login request to the OTP verification path and yields the login wrapper. Error
     * handling is the same as in checkNumber.
     */
    fun verifyOtp(request: LoginRequest): Flow<ResponseStatus<LoginResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.post("api/student/verify-otp") {
                setBody(request)
            }
            if (!response.status.isSuccess()) {
                val rawBody = response.bodyAsText()
                val message = exceptionHandler.parseErrorMessage(rawBody)
                emit(ResponseStatus.Error(message))
                return@flow
            }
            val wrapper: LoginResponseWrapper = response.body()
            emit(ResponseStatus.Success(wrapper))
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    /**
     * Posts the same LoginRequest type as verifyOtp to a different path; both methods yield
     * LoginResponseWrapper.
     */
    fun login(request: LoginRequest): Flow<ResponseStatus<LoginResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.post("api/student/login") {
                setBody(request)
            }
            if (!response.status.isSuccess()) {
                val rawBody = response.bodyAsText()
                val message = exceptionHandler.parseErrorMessage(rawBody)
                emit(ResponseStatus.Error(message))
                return@flow
            }
            val wrapper: LoginResponseWrapper = response.body()
            emit(ResponseStatus.Success(wrapper))
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    /**
     * Posts the OTP send request and hands SendOtpResponseWrapper to the caller unchanged; nothing
     * is stored locally here.
     */
    fun sendOtp(request: SendOtpRequest): Flow<ResponseStatus<SendOtpResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.post("api/student/otp") {
                setBody(request)
            }
            if (!response.status.isSuccess()) {
                val rawBody = response.bodyAsText()
                val message = exceptionHandler.parseErrorMessage(rawBody)
                emit(ResponseStatus.Error(message))
                return@flow
            }
            val wrapper: SendOtpResponseWrapper = response.body()
            emit(ResponseStatus.Success(wrapper))
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    /**
     * Posts the email verification request. Success carries only a DefaultSuccessWrapper.
     */
    fun verifyEmailViaOTP(request: EmailVerifyRequest): Flow<ResponseStatus<DefaultSuccessWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.post("api/student/sendVerificationOtpToEmail") {
                setBody(request)
            }
            if (!response.status.isSuccess()) {
                val rawBody = response.bodyAsText()
                val message = exceptionHandler.parseErrorMessage(rawBody)
                emit(ResponseStatus.Error(message))
                return@flow
            }
            val wrapper: DefaultSuccessWrapper = response.body()
            emit(ResponseStatus.Success(wrapper))
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    /**
     * The qualification is added as a query parameter through the URL builder, so Ktor encodes it.
     * An empty string is still sent, as an empty parameter.
     */
    fun getAffiliate(qualification: String): Flow<ResponseStatus<AffilitiesResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.get("api/qualification/list/affiliate") {
                url {
                    parameters.append("qualification", qualification)
                }
            }
            if (!response.status.isSuccess()) {
                val rawBody = response.bodyAsText()
                val message = exceptionHandler.parseErrorMessage(rawBody)
                emit(ResponseStatus.Error(message))
                return@flow
            }
            val wrapper: AffilitiesResponseWrapper = response.body()
            emit(ResponseStatus.Success(wrapper))
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    /**
     * A GET with no parameters. Failure statuses and exceptions map to Error messages the same way
     * as in the POST methods.
     */
    fun getQualification(): Flow<ResponseStatus<QualResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.get("api/qualification/list")
            if (!response.status.isSuccess()) {
                val responseBody = response.bodyAsText()
                val message = exceptionHandler.parseErrorMessage(responseBody)
                emit(ResponseStatus.Error(message))
                return@flow
            }
            val wrapper: QualResponseWrapper = response.body()
            emit(ResponseStatus.Success(wrapper))
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    /**
     * Emits no Loading of its own. Every emitted value comes from collectStatuses, called on a
     * RegisterFlow built from the request and this repository, and it still runs on ioDispatcher.
     */
    fun register(request: RegisterRequest): Flow<ResponseStatus<RegResponseWrapper>> = flow {
        with(RegisterFlow(request, this@AuthRepository)) { collectStatuses() }
    }.flowOn(ioDispatcher)

    /**
     * Exposes the authenticated client to code in the same module, because the constructor
     * property itself is private.
     */
    internal fun getApiClient(): HttpClient = apiClient

    /**
     * Gives same-module code access to the exception handler in the same way.
     */
    internal fun getExceptionHandler(): ExceptionHandler = exceptionHandler

    /**
     * Tests for success first and returns early on it, so the error parsing below runs only for a
     * failure status.
     */
    fun getAddress(): Flow<ResponseStatus<AddressResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val url = "api/student/address"
            val httpResponse = apiClient.get(url)

            if (httpResponse.status.isSuccess()) {
                val result = httpResponse.body<AddressResponseWrapper>()
                emit(ResponseStatus.Success(result))
                return@flow
            }

            // A failed request carries its error description in the response body
            val errorMessage = exceptionHandler.parseErrorMessage(httpResponse.bodyAsText())
            emit(ResponseStatus.Error(errorMessage))

        } catch (e: Exception) {
            val errorMessage = exceptionHandler.toUserMessage(e)
            emit(ResponseStatus.Error(errorMessage))
        }
    }.flowOn(ioDispatcher)

    /**
     * Posts the QR login request. Unlike login, success yields only a DefaultSuccessWrapper, not a
     * login wrapper.
     */
    fun loginWitQR(request: LoginWithQRRequest): Flow<ResponseStatus<DefaultSuccessWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.post("api/student/login/qr") {
                setBody(request)
            }
            if (!response.status.isSuccess()) {
                val rawBody = response.bodyAsText()
                val message = exceptionHandler.parseErrorMessage(rawBody)
                emit(ResponseStatus.Error(message))
                return@flow
            }
            val wrapper: DefaultSuccessWrapper = response.body()
            emit(ResponseStatus.Success(wrapper))
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    /**
     * Uses nonAuthClient rather than apiClient. The address comes from setting, with a built-in
     * fallback, so it is an absolute URL rather than a relative API path. The body is decoded
     * straight into IpInfoData, with no response wrapper.
     */
    fun getIPInfo(): Flow<ResponseStatus<IpInfoData>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = nonAuthClient.get(setting("ipInfoUrl", "https://ipinfo.io/json/"))
            if (!response.status.isSuccess()) {
                val rawBody = response.bodyAsText()
                val message = exceptionHandler.parseErrorMessage(rawBody)
                emit(ResponseStatus.Error(message))
                return@flow
            }
            val data: IpInfoData = response.body()
            emit(ResponseStatus.Success(data))
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    /**
     * Posts to the path for resetting a forgotten phone password and returns a
     * DefaultSuccessWrapper.
     */
    fun changePasswordRequest(request: RequestPasswordRequest): Flow<ResponseStatus<DefaultSuccessWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.post("api/student/forgot-reset-phone-password") {
                setBody(request)
            }
            if (!response.status.isSuccess()) {
                val rawBody = response.bodyAsText()
                val message = exceptionHandler.parseErrorMessage(rawBody)
                emit(ResponseStatus.Error(message))
                return@flow
            }
            val wrapper: DefaultSuccessWrapper = response.body()
            emit(ResponseStatus.Success(wrapper))
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(ioDispatcher)

    /**
     * Posts with no body. A failure status here emits an Error that also carries the HTTP status
     * code, unlike the other methods. Success is emitted before the cache is written, so the
     * collector gets the result even if caching fails. Any exception in the request or in decoding
     * falls through to the cached copy.
     */
    suspend fun statusRequest(): Flow<ResponseStatus<ResponseWrapper<StatusResponseModel>>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.post(statusCheckPath)
            if (!response.status.isSuccess()) {
                val rawBody = response.bodyAsText()
                // The error body is decoded with the local json rather than through
                // exceptionHandler. If that decoding throws, an Error with the exception text and
                // no status code is emitted instead. A parsed null message becomes "Unknown
                // Error".
                val message = try {
                    json.decodeFromString(ErrorWrapper.serializer(), rawBody)
                        .message
                } catch (e: Exception) {
                    emit(ResponseStatus.Error("Error: $e"))
                    return@flow
                } ?: "Unknown Error"
                emit(ResponseStatus.Error(message, response.status.value))
                return@flow
            }
            val wrapper: ResponseWrapper<StatusResponseModel> = response.body()
            emit(ResponseStatus.Success(wrapper))
            // Keep an encrypted copy of the status response for offline use
            try {
                // Without a student id there is no folder to cache into, so the write is skipped.
                // The Success already emitted stands.
                if (localStoreRepository.getData("studentId").isNullOrEmpty()) {
                    return@flow
                }
                // The cache is kept at filesDir/<studentId>/sr and holds the raw response bytes,
                // encrypted by AesHelperNormal. createDirectories creates the student folder when
                // it is missing.
                val userDir = FileKit.filesDir / localStoreRepository.getData("studentId")!!
                userDir.createDirectories()
                val cacheFile = userDir / "sr"
                cacheFile.write(AesHelperNormal.encrypt(response.bodyAsBytes()))
            } catch (e: Exception) {
                // caching is best effort
            }
        } catch (e: Exception) {
            // The offline fallback starts here. It runs for any exception, including a success
            // body that fails to deserialize, not only network errors. With no student id there is
            // no cache to look up, so the exception message is reported.
            if (localStoreRepository.getData("studentId").isNullOrEmpty()) {
                emit(ResponseStatus.Error(e.message ?: "Unknown Error"))
                return@flow
            }

            val documentDir = FileKit.filesDir
            val userDir = documentDir / localStoreRepository.getData("studentId")!!
            val cacheFile = userDir / "sr"

            // With no cached copy there is nothing to fall back on, so the original exception
            // message is reported.
            if (!cacheFile.exists()) {
                emit(ResponseStatus.Error(e.message ?: "Unknown Error"))
                return@flow
            }
            // Re-reads the student id. If it has become empty since the earlier check, the code
            // tries to delete the cache file and emits the original error instead of cached data.
            if (localStoreRepository.getData("studentId").isNullOrEmpty()) {
                try {
                    cacheFile.delete(false)
                } catch (deleteError: Exception) {
                    // a stale cache file that cannot be removed is left as is
                }
                emit(ResponseStatus.Error(e.message ?: "Unknown Error"))
                return@flow
            }
            try {
                // Reverses the write path: read, decrypt, decode as UTF-8 text, then parse with
                // the local json into the same wrapper type. A cached result therefore reaches the
                // collector as an ordinary Success.
                val bytes = cacheFile.readBytes()
                val data = AesHelperNormal.decrypt(bytes)
                val jsonString = data.decodeToString()
                val wrapper = json.decodeFromString(
                    ResponseWrapper.serializer(StatusResponseModel.serializer()),
                    jsonString,
                )
                emit(ResponseStatus.Success(wrapper))
            } catch (e: Exception) {
                // A cache that cannot be read, decrypted or parsed yields a generic error, and the
                // original request exception is not reported.
                emit(ResponseStatus.Error("Unknown Error"))
            }
        }
    }.flowOn(ioDispatcher)
}
