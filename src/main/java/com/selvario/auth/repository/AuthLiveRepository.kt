/*
 * Turns a socket login exchange into a flow: collecting registers a reply callback under
 * "request:fetchLogin", sends the credentials, then emits each decoded reply on ioDispatcher until
 * cancelled, when requestLogin gets the same key.
 */
package com.selvario.auth.repository

import com.selvario.models.auth.login.LoginResponseWrapper
import com.selvario.network.socket.LoginSocketManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class AuthLiveRepository(
    private val socketManager: LoginSocketManager,
    private val ioDispatcher: CoroutineDispatcher
) {
    private val requestAction = "fetchLogin"
    /**
     * Extra fields in a reply are skipped instead of failing the decode.
     */
    val json = Json { ignoreUnknownKeys = true }

    fun getLoginLive(request: String): Flow<LoginResponseWrapper?> = channelFlow {
        socketManager.fetchLoginToken("$request:$requestAction") { response ->
            try {
                // A missing payload is forwarded as null
                val cleanJson = response?.let { json.decodeFromString<LoginResponseWrapper>(it) }
                // trySend never suspends and its result is ignored, so a reply is dropped if the
                // channel buffer is full.
                trySend(cleanJson)
            } catch (e: Exception) {
                // A reply that fails to decode ends collection with this exception.
                close(e)
            }
        }
        socketManager.sendCredentials(requestAction, request)
        awaitClose { socketManager.requestLogin("$request:$requestAction") }
    }.flowOn(ioDispatcher)
}
