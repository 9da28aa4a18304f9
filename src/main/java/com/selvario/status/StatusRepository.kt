/*
 * Fetches the student's status from the server as a flow of Loading, Success and Error states, and
 * keeps an encrypted copy of the last good response in the file "sr" under the app's files
 * directory. If the request throws, statusRequest reads that file back instead, but only while the
 * stored "isLogin" value is "true"; otherwise it deletes the file. The shared lenient json
 * instance decodes the error bodies and the cached copy.
 */
package com.selvario.status

import com.selvario.common.encrypter.aes.AesHelperNormal
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.DefaultSuccessWrapper
import com.selvario.models.ErrorWrapper
import com.selvario.models.ResponseWrapper
import com.selvario.models.StatusResponseModel
import com.selvario.network.apiresult.ResponseStatus

import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.delete
import io.github.vinceglb.filekit.div
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.filesDir
import io.github.vinceglb.filekit.readBytes
import io.github.vinceglb.filekit.write
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsBytes
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class StatusRepository(
    private val apiClient: HttpClient,
    private val localStoreRepository: SLocalStoreRepository,
    private val ioDispatcher: CoroutineDispatcher,
) {

    private val statusPath = "api/student/status/check"

    /**
     * Always emits Loading first. Every other path ends with exactly one Success or Error, except
     * when an error body fails to decode.
     */
    suspend fun statusRequest() : Flow<ResponseStatus<ResponseWrapper<StatusResponseModel>>>{
        return flow {
            emit(ResponseStatus.Loading())

            try {
                val response = apiClient.post(statusPath)

                if (!response.status.isSuccess()) {
                    // If the error body cannot be parsed, this emits an Error with the exception
                    // text. The code then falls through and emits a second Error, "Unknown Error",
                    // carrying the HTTP status code.
                    val errore: ErrorWrapper? = try {
                        json.decodeFromString<ErrorWrapper>(
                            response.bodyAsText()
                        )
                    }
                    catch (e:Exception){
                        emit(ResponseStatus.Error("Error: $e"))
                        null
                    }

                    emit(
                        ResponseStatus.Error(
                            errore?.message ?: "Unknown Error",
                            response.status.value
                        )
                    )
                    return@flow
                }

                // Success is emitted before the cache write, so collectors get fresh data even
                // when caching fails.
                val data = response.body<ResponseWrapper<StatusResponseModel>>()
                emit(ResponseStatus.Success(data))

                //Save cache
                try {
                    val file =
                        FileKit.filesDir / "sr"
                    // The cache holds the encrypted raw response bytes. Reading it back therefore
                    // needs a decrypt and then a JSON decode into the same wrapper type.
                    file.write(
                        AesHelperNormal.encrypt(
                            inputBytes = response.bodyAsBytes()
                        )
                    )
                } catch (cacheError: Exception) {
                    // a failed cache write is ignored
                }


            } catch (e: Exception) {
                //load offline if available

                val file =
                    FileKit.filesDir / "sr"

                // With no cache file, the original exception's message is reported.
                if (!file.exists()) {
                    emit(ResponseStatus.Error(e.message ?: "Unknown Error"))
                    return@flow
                }

                // Any value other than exactly "true", including null, counts as logged out. In
                // that case the cache is removed so a later session cannot see it.
                val isLogin = localStoreRepository.getData( "isLogin" )
                if ( isLogin != "true" ){
                    //delete cached data when not logged in
                    try {
                        file.delete()
                    } catch (deleteError: Exception) {
                    }
                    emit(ResponseStatus.Error(e.message ?: "Unknown Error"))
                    return@flow
                }


                try {
                    val encText =
                        file.readBytes()
                    val decryptedText = AesHelperNormal.decrypt(encText)
                    val cycleModel =
                        json.decodeFromString<ResponseWrapper<StatusResponseModel>>(
                            decryptedText.decodeToString()
                        )
                    // Cached data is emitted as a plain Success, so collectors cannot tell it
                    // apart from a live response.
                    emit(ResponseStatus.Success(cycleModel))
                } catch (e: Exception) {
                    // A file that fails to decrypt or parse gives a generic error and is left in
                    // place.
                    emit(ResponseStatus.Error("Unknown Error"))
                }
            }


        }.flowOn(ioDispatcher)
    }


    /**
     * Posts the device token as a single-entry map body. A non-success status and a thrown
     * exception each give a fixed error text, with no status code.
     */
    fun sendNewToken(deviceToken: String) : Flow<ResponseStatus<DefaultSuccessWrapper>>{
        return flow {

            emit(ResponseStatus.Loading())
            try {

                val response = apiClient.post("api/student/notification/refresh"){
                    setBody(
                        mapOf("deviceToken" to deviceToken)
                    )
                }

                if ( response.status.isSuccess() ){
                    emit(ResponseStatus.Success(response.body<DefaultSuccessWrapper>()))
                }
                else{
                    emit(ResponseStatus.Error("Heerorr"))
                }
            }catch (e:Exception){
                emit(ResponseStatus.Error("Something"))
            }
        }.flowOn(ioDispatcher)
    }


    /**
     * ignoreUnknownKeys lets extra server fields pass without failing decoding of error bodies or
     * cached responses.
     */
    val json = Json{
        ignoreUnknownKeys = true
    }
}
