package com.selvario.home.repository

import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.content.LawResponseWrapper
import com.selvario.models.content.VideoDetailsRequest
import com.selvario.models.content.YoutubeStreamingDetailsResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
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
    private val localStore: SLocalStoreRepository
) {
    /**
     * By default this asks for page 1 with nine laws. Both values are sent as query parameters.
     */
    fun getCategoryWiseLaws(
        categoryId: String,
        page: Int = 1,
        limit: Int = 9,
    ): Flow<ResponseStatus<LawResponseWrapper>> = flow {
        // Loading is emitted before the request, so collectors always see it first. Because of
        // flowOn(dispatcher), the request and every emission run on that dispatcher.
        emit(ResponseStatus.Loading())
        try {
            val response = getHttpClient(repository = this@ContentRepository).get {
                url("api/study/laws/categorywise")
                parameter("categoryId", categoryId)
                parameter("page", page)
                parameter("limit", limit)
            }
            // A non-2xx status becomes an Error built from the raw body text, so body() only
            // deserializes successful responses.
            if (!response.status.isSuccess())
                emit(
                    ResponseStatus.Error(
                        getExceptionHandler(repository = this@ContentRepository).toMessage(
                            response.bodyAsText()
                        )
                    )
                )
            else emit(ResponseStatus.Success(data = response.body()))
        } catch (e: Exception) {
            // Any exception from the request or from parsing ends the flow with one Error after
            // Loading, instead of failing the collector.
            emit(
                ResponseStatus.Error(
                    getExceptionHandler(repository = this@ContentRepository).toMessage(
                        e
                    )
                )
            )
        }

    }.flowOn(dispatcher)


    /**
     * This follows the same Loading, then Success or Error sequence as the law listing, but sends
     * the request object as the POST body.
     */
    fun getYoutubeStreamingDetails(
        request: VideoDetailsRequest
    ): Flow<ResponseStatus<YoutubeStreamingDetailsResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = getHttpClient(this@ContentRepository).post {
                url("api/study/play/youtube/video")
                setBody(request)
            }
            if (!response.status.isSuccess())
                emit(
                    ResponseStatus.Error(
                        getExceptionHandler(this@ContentRepository).toMessage(
                            response.bodyAsText()
                        )
                    )
                )
            else emit(ResponseStatus.Success(data = response.body<YoutubeStreamingDetailsResponseWrapper>()))
        } catch (e: Exception) {
            emit(
                ResponseStatus.Error(
                    getExceptionHandler(this@ContentRepository).toMessage(e)
                )
            )
        }

    }.flowOn(dispatcher)


}
