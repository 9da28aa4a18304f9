package com.selvario.home.repository

import com.selvario.common.encrypter.aes.AesHelperNormal
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.content.CaseLawResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.network.di.json
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.filesDir
import io.github.vinceglb.filekit.readBytes
import io.github.vinceglb.filekit.write
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsBytes
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ContentRepository(
    private val httpClient: HttpClient,
    private val dispatcher: CoroutineDispatcher,
    private val localStore: SLocalStoreRepository
) {
    /**
     * Emits Loading first, then exactly one Success or Error; works on the given dispatcher via
     * flowOn.
     */
    fun getLaws(page: Int = 1, limit: Int = 5): Flow<ResponseStatus<CaseLawResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.get("api/study/laws/list") {
                parameter("page", page)
                parameter("limit", limit)
            }
            if (response.status.isSuccess()) {
                // The result is emitted before the cache write, so collectors get the data without
                // waiting for encryption or disk I/O.
                val userData = response.body<CaseLawResponseWrapper>()
                emit(ResponseStatus.Success(userData))
                try {
                    // The raw response body is encrypted and stored under a name built from page
                    // and limit, e.g. page 2, limit 5 gives "laws25".
                    PlatformFile(FileKit.filesDir, "laws${page}${limit}").write(
                        AesHelperNormal.encrypt(response.bodyAsBytes())
                    )
                } catch (e: Exception) {
                    // Failing to cache the response does not affect the emitted result
                }
            } else emit(ResponseStatus.Error(exceptionHandler.getMessage(response.bodyAsText())))
        } catch (e: Exception) {
            // Fall back to the encrypted local copy when the request fails
            val platformFile = PlatformFile(FileKit.filesDir, "laws${page}${limit}")
            // The cache is read only when the request throws; a non-success status returns its
            // error message instead.
            if (platformFile.exists()) {
                try {
                    val dataBytes = AesHelperNormal.decrypt(platformFile.readBytes())

                    val localData =
                        dataBytes.decodeToString().let { json.decodeFromString<CaseLawResponseWrapper>(it) }
                    emit(ResponseStatus.Success(localData))
                }catch (e: Exception){
                    // A cached copy that fails to decrypt or parse gives a generic error.
                    emit(ResponseStatus.Error("Something went wrong"))
                }

            }else emit(ResponseStatus.Error(exceptionHandler.getMessage(e)))
        }
    }.flowOn(dispatcher)
}
