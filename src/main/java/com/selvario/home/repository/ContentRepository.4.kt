package com.selvario.home.repository

import com.midalio.createPlatform
import com.selvario.common.normalizeUrlPath
import com.selvario.common.encrypter.aes.AesHelperNormal
import com.selvario.common.encrypter.xor.xorEncryptToHex
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.home.NewSubjectResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.network.di.getJsonDecoder
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.cacheDir
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.readBytes
import io.github.vinceglb.filekit.resolve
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
import kotlinx.serialization.decodeFromString
import kotlin.text.decodeToString

class ContentRepository(
    private val httpClient: HttpClient,
    private val dispatcher: CoroutineDispatcher,
    private val localStore: SLocalStoreRepository
) {

    /**
     * Emits Loading, then one Success or Error; when the request throws, a cached copy of the last
     * good response for the same arguments is served instead.
     */
    fun getChapterWithResource(
        courseId: String,
        subcourseId: String,
        type: String,
        page: Int,
        limit : Int
    ): Flow<ResponseStatus<NewSubjectResponseWrapper>> = flow<ResponseStatus<NewSubjectResponseWrapper>> {
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.get("api/study/subjectwise/content") {
                parameter("courseId", courseId)
                parameter("subcourseId", subcourseId)
                parameter("type", type)
                parameter("platform", createPlatform().name)
                parameter("page", page)
                parameter("limit",limit)
            }
            if (!response.status.isSuccess()) {
                val errorMessage = exceptionHandler.toErrorMessage(response.bodyAsText())
                emit(ResponseStatus.Error(errorMessage))
                // A non-success status ends the flow here without reading the cache; only thrown
                // exceptions fall back to it.
                return@flow
            }
            val result = response.body<NewSubjectResponseWrapper>()
            if(type=="notes"){
                for(subject in result.data ?: listOf()){
                    for(chapter in subject.notes ?: listOf()){
                        chapter.notes?.let {
                            // The flag is true when a cached file named from the note's normalized
                            // URL path exists, so it is recomputed on every load.
                            chapter.downloaded = FileKit.cacheDir.resolve(it.normalizeUrlPath().xorEncryptToHex()).exists()
                        }
                    }
                }
            }
            // Emitted before caching, so a failed cache write never changes what the collector
            // receives.
            emit(ResponseStatus.Success(result))
            try {
                val bytes = response.bodyAsBytes()
                // The file name joins every query argument, so each page, limit and type has its
                // own cache entry.
                val file = FileKit.cacheDir.resolve("c$courseId$subcourseId$type$page$limit")
                val enrypted = AesHelperNormal.instance.encrypt(bytes)
                file.write(enrypted)
            } catch (e: Exception) {
                // A failure while caching the response is ignored
            }
        } catch (e: Exception) {
            // Fall back to the cached response when the request fails
            val file = FileKit.cacheDir.resolve("c$courseId$subcourseId$type$page$limit")
            if (file.exists()) {
                try {
                    val decrypted = AesHelperNormal.instance.decrypt(file.readBytes())
                    val response = getJsonDecoder().decodeFromString<NewSubjectResponseWrapper>(decrypted.decodeToString())
                    // The cache holds the raw body, so downloaded flags are rebuilt here rather
                    // than restored.
                    if(type == "notes"){
                        for(subject in response.data ?: listOf()){
                            for(chapter in subject.notes ?: listOf()){
                                chapter.notes?.let {
                                    chapter.downloaded = FileKit.cacheDir.resolve(it.normalizeUrlPath().xorEncryptToHex()).exists()
                                }
                            }
                        }
                    }
                    emit(ResponseStatus.Success(response))
                } catch (e: Exception) {
                    // A corrupt or undecodable cache file gives a generic error, not the original
                    // request error.
                    emit(ResponseStatus.Error("Something went wrong"))
                }
            } else {
                val errorMessage = exceptionHandler.toErrorMessage(e)
                emit(ResponseStatus.Error(errorMessage))
            }
        }
    }.flowOn(dispatcher)
}
