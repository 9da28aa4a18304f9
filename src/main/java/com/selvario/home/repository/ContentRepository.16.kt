package com.selvario.home.repository

import com.selvario.common.handler.exception.ExceptionHandler
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.DefaultSuccessWrapper
import com.selvario.models.auth.signup.SubjectiveTestUploadRequest
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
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
     * Uploads the subjective test submission as a multipart form.
     *
     * The answer PDF is carried in the multipart `answerPdf` part.
     */
    fun uploadSubjectiveTest(
        request: SubjectiveTestUploadRequest
    ): Flow<ResponseStatus<DefaultSuccessWrapper>> = flow {
        // Loading is always emitted first, before any request is built, so collectors can show
        // progress even when building or sending fails.
        emit(ResponseStatus.Loading())
        try {
            val multipart = formData {
                appendSubjectiveFields(request, this)
            }

            val httpResponse = httpClient.post("api/study/subjective/submit") {
                method = HttpMethod.Post
                setBody(MultiPartFormDataContent(multipart))
            }

            if (!httpResponse.status.isSuccess()) {
                // The error body is read as raw text because it need not match
                // DefaultSuccessWrapper.
                val errorBody = httpResponse.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorBody)))
                // Stops here so a failed status never also emits Success.
                return@flow
            }

            val result = httpResponse.body<DefaultSuccessWrapper>()
            emit(ResponseStatus.Success(result))
        } catch (e: Exception) {
            // Network and deserialization failures both end the flow with one Error emission.
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(dispatcher)

    private fun appendSubjectiveFields(
        request: SubjectiveTestUploadRequest,
        builder: FormBuilder
    ) {
        // A null testId leaves the field out rather than sending an empty value.
        request.testId?.let { builder.append("testId", it) }

        request.answerPdf?.let {
            builder.append("answerPdf", "answerPdf.pdf")
        }
        // Bytes are sent only when answerPdf is present; with no PDF the request carries no file
        // part.
        request.answerPdf?.let { bytes ->
            builder.append(
                "answerPdf",
                bytes,
                Headers.build {
                    // The filename marks this part as a file upload rather than a plain field.
                    append(HttpHeaders.ContentDisposition, "filename=answerPdf.pdf")
                }
            )
        }
    }

}
