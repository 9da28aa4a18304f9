/*
 * Turns socket messages for the stored student's live-meetings channel into a flow of decoded
 * ZoomListResponseWrapper values, running on the injected IO dispatcher. Each collection registers
 * a listener keyed by the student id joined to the event name with a colon, then subscribes to the
 * channel, then suspends until the flow closes. When the flow closes, it calls connect with that
 * same key.
 */
package com.selvario.home.repository

import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.zoom.ZoomListResponseWrapper
import com.selvario.network.socket.SocketManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class HomeZoomLiveRepository(
    private val socket: SocketManager,
    private val localStorage: SLocalStoreRepository,
    private val ioDispatcher: CoroutineDispatcher
) {

    private val fetchLiveMeetingsEvent = "fetchLiveMeetings"

    // Instance of Json parser
    val json = Json {
        // Fields in the payload that the model lacks are skipped instead of making decoding throw.
        this.ignoreUnknownKeys = true
    }

    fun getZoomDataFlow(): Flow<ZoomListResponseWrapper?> {
        // Use callbackFlow to listen to socket events
        return callbackFlow {
            // Register listener for zoom messages
            socket.listenForMessages(localStorage.getData("studentId")+":"+fetchLiveMeetingsEvent) { message ->
                try {
                    // A null message is passed on as null without parsing.
                    val zoomWrapper = message?.let { json.decodeFromString<ZoomListResponseWrapper>(it) }
                    // trySend is used because this callback is not a suspending context.
                    trySend(zoomWrapper)
                } catch (e: Exception) {
                    // Handle parsing error
                    close(e)
                }
            }

            // Subscribe to channel
            localStorage.getData("studentId")?.let { socket.subscribeToChannel(fetchLiveMeetingsEvent,it) }

            // Runs when the channel is closed or collection is cancelled
            awaitClose {
                // Uses the same student-scoped key that the listener was registered with.
                socket.connect(localStorage.getData("studentId")+":"+fetchLiveMeetingsEvent)
            }

        }.flowOn(ioDispatcher)
    }
}
