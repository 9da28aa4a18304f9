package com.selvario.home.repository

import com.selvario.common.encrypter.aes.AesHelperNormal
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.content.SubCourseResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.network.di.getJson
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.div
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.filesDir
import io.github.vinceglb.filekit.readBytes
import io.github.vinceglb.filekit.write
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsBytes
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ContentRepository(
    private val httpClient: HttpClient,
    private val localStore: SLocalStoreRepository,
    private val exceptionHandler: ExceptionHandler,
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * Fetches the subcourse list of a course, caches it encrypted and falls back to the cache on failure.
     */
    fun getSubCoursesList(courseId: String): Flow<ResponseStatus<SubCourseResponseWrapper>> = flow{
        // Collectors always receive Loading before any result.
        emit(ResponseStatus.Loading())

        try {

            val httpResponse = httpClient.get {
                url("api/content/subcourses")
                parameter("courseId", courseId)
            }

            // A non-success status emits an error without reading the cache, which is used only
            // when the request or parsing throws.
            if (httpResponse.status.isSuccess()) {

                val responseBody = httpResponse.body<SubCourseResponseWrapper>()
                emit(ResponseStatus.Success(responseBody))

                // Failures while caching the response are ignored
                try {
                    val file = FileKit.filesDir / "contentsubcourses$courseId"
                    // The raw response bytes are cached, so the fallback parses them the same way
                    // as a fresh response.
                    val contentToStore = AesHelperNormal.encrypt(httpResponse.bodyAsBytes())
                    file.write(contentToStore)
                } catch (cacheExc: Exception) {
                }

            } else {
                val msg = httpResponse.bodyAsText()
                val errorMessage = exceptionHandler.getMessage(msg)
                emit(ResponseStatus.Error(errorMessage))
            }
        }  catch (e: Exception) {

            // Must build the same file name as the write above, or the fallback never finds the
            // cached copy.
            val file = FileKit.filesDir / "contentsubcourses$courseId"
            // With no cached copy, the error describes the original exception.
            if(file.exists().not()){
                emit(ResponseStatus.Error(exceptionHandler.getMessage(e)))
                return@flow
            }

            try {
                val json = getJson()
                val fileContent = file.readBytes()
                val storedContent = AesHelperNormal.decrypt(fileContent).decodeToString()
                val responseBody = json.decodeFromString<SubCourseResponseWrapper>(storedContent)
                emit(ResponseStatus.Success(responseBody))
            }catch (exc: Exception) {
                emit(ResponseStatus.Error("Something went wrong"))
            }

        }


    }.flowOn(dispatcher)
}
