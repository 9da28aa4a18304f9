/*
 * Registers a student by posting a multipart form, reporting progress to a flow collector as
 * Loading and then Success or Error. The device details in RegisterRequest are first encoded into
 * a JSON string. That string and every non-null request property become form parts, which the
 * repository's API client submits to the register endpoint. Non-success HTTP statuses and thrown
 * exceptions both end as Error, with a message produced by the repository's exception handler.
 */
package com.selvario.auth.repository

import com.selvario.models.auth.signup.RegResponseWrapper
import com.selvario.models.auth.signup.RegisterRequest
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.call.body
import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal class RegisterFlow(
    private val request: RegisterRequest,
    private val repository: AuthRepository
) {
    /**
     * This is a member extension, so the caller needs both a RegisterFlow receiver and a
     * FlowCollector in scope, as inside a flow builder; Loading is emitted before any network work
     * starts.
     */
    suspend fun FlowCollector<ResponseStatus<RegResponseWrapper>>.collectStatuses() {
        emit(ResponseStatus.Loading())
        try {
            // sdk and base are turned into strings so every value fits the nullable String
            // serializer. Null entries are filtered out before encoding, so a missing
            // loginDeviceCompleteDetails yields an empty JSON object.
            val deviceDetails = Json.encodeToString(
                serializer = MapSerializer(String.serializer(), String.serializer().nullable),
                value = mapOf(
                    "deviceId" to request.loginDeviceCompleteDetails?.deviceId,
                    "model" to request.loginDeviceCompleteDetails?.model,
                    "id" to request.loginDeviceCompleteDetails?.id,
                    "sdk" to request.loginDeviceCompleteDetails?.sdk?.toString(),
                    "manufacturer" to request.loginDeviceCompleteDetails?.manufacturer,
                    "brand" to request.loginDeviceCompleteDetails?.brand,
                    "user" to request.loginDeviceCompleteDetails?.user,
                    "type" to request.loginDeviceCompleteDetails?.type,
                    "base" to request.loginDeviceCompleteDetails?.base?.toString(),
                    "incremental" to request.loginDeviceCompleteDetails?.incremental,
                    "board" to request.loginDeviceCompleteDetails?.board,
                    "host" to request.loginDeviceCompleteDetails?.host,
                    "fingerprint" to request.loginDeviceCompleteDetails?.fingerprint,
                    "versionCode" to request.loginDeviceCompleteDetails?.versionCode
                ).filterValues { it != null }
            )
            // Multipart submission is used so the binary profile image can travel in the same
            // request as the text fields.
            val response: HttpResponse = repository.getApiClient().submitFormWithBinaryData(
                formData = formData {
                    appendFormFields(request, deviceDetails)
                }
            ) {
                url("api/student/register")
            }
            // The error body is read as raw text and passed to the handler's parser; the return
            // skips the typed decode below.
            if (!response.status.isSuccess()) {
                emit(
                    ResponseStatus.Error(
                        errorMessage = repository.getExceptionHandler().parseErrorMessage(response.bodyAsText())
                    )
                )
                return
            }
            // If the body cannot be decoded into RegResponseWrapper, the exception reaches the
            // catch and becomes an Error status.
            val wrapper: RegResponseWrapper = response.body()
            emit(ResponseStatus.Success(data = wrapper))
        } catch (e: Exception) {
            // Any Exception raised in the try block ends here, including failures from the
            // request, from decoding, or from an emit call.
            emit(
                ResponseStatus.Error(
                    errorMessage = repository.getExceptionHandler().toUserMessage(e)
                )
            )
        }
    }

    private fun FormBuilder.appendFormFields(request: RegisterRequest, deviceDetails: String) {
        request.fullName?.let { append("fullName", it) }
        request.dialcode?.let { append("dialcode", it) }
        request.mobile?.let { append("mobile", it) }
        request.email?.let { append("email", it) }
        request.gender?.let { append("gender", it) }
        request.dob?.let { append("dob", it) }
        request.qualification?.let { append("qualification", it) }
        request.affiliates?.let { append("affiliates", it) }
        request.country?.let { append("country", it) }
        request.city?.let { append("city", it) }
        request.address?.let { append("address", it) }
        // This appends a text part holding only the fixed filename. When an image is present, the
        // form therefore carries two parts named profileImage, this one and the binary part below.
        request.profileImage?.let { append("profileImage", "profile_image.jpg") }
        request.deviceToken?.let { append("deviceToken", it) }
        request.password?.let { append("password", it) }
        request.otp?.let { append("otp", it) }
        request.rePassword?.let { append("rePassword", it) }
        request.loginDevice?.let { append("loginDevice", it) }
        // The encoded JSON is sent only when the details object exists, so the empty-object case
        // never reaches the server.
        request.loginDeviceCompleteDetails?.let { append("deviceDetails", deviceDetails) }

        // Append image
        request.profileImage?.let { imageBytes ->
            val headers = Headers.build {
                append(HttpHeaders.ContentType, "image/jpeg")
                append(HttpHeaders.ContentDisposition, "filename=profile_image.jpg")
            }
            // The image bytes are sent unchanged, and the headers above label them as a JPEG named
            // profile_image.jpg.
            append("profileImage", imageBytes, headers)
        }
    }
}
