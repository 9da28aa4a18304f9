/*
 * Desktop Socket.IO client for general messaging. sendMessage opens a fresh websocket-only
 * connection whose query carries clientId, apptoken and the json argument as the token. After a
 * drop it retries every 5 seconds. listenForMessages, subscribeToChannel and connect all use that
 * socket, so sendMessage must be called before them.
 */
package com.selvario.network.di

import com.selvario.common.utils.setting
import com.selvario.network.socket.SocketManager
import io.socket.client.IO
import io.socket.client.Socket

class SocketManagerDesktop : SocketManager {

    private lateinit var socket: Socket

    override fun sendMessage(clientId: String, apptoken: String, json: String) {
        connectSocket(clientId, apptoken, json)
    }

    override fun listenForMessages(event: String, function: (data: String) -> Unit) {
        socket.on(event) { args -> handleMessage(function, args) }
    }

    override fun subscribeToChannel(channel: String, data: String) {
        socket.emit(channel, data)
    }

    override fun connect(event: String) {
        socket.off(event)
    }

    private fun connectSocket(clientId: String, apptoken: String, json: String) {
        try {

            val opts = IO.Options().apply {
                query = "clientId=${clientId}&apptoken=${apptoken}&token=${json}"
                reconnection = true
                reconnectionDelay = 5000
                timeout = 10000
                transports = arrayOf("websocket")
            }

            // Any earlier socket is disconnected before the field is replaced, and the listeners
            // registered on it are not removed here.
            if (::socket.isInitialized) socket.disconnect()
            socket = IO.socket(setting("socketUrl", "https://socket.example/"), opts).apply {
                on("connect") { args -> onConnect(args) }
                on("disconnect") { args -> onDisconnect(args) }
                on("connect_error") { args -> onConnectError(args) }
                connect()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The connection lifecycle handlers are empty, so connects, disconnects and errors are not
     * reported to callers.
     */
    companion object {
        private fun onConnect(args: Array<Any>) {
        }

        private fun onDisconnect(args: Array<Any>) {
        }

        private fun onConnectError(args: Array<Any>) {
        }
        private fun handleMessage(function: (data: String) -> Unit, args: Array<Any>) {
            // An event that has no arguments yields the string "null".
            val msg = args.firstOrNull().toString()
            function(msg)
        }
    }
}
