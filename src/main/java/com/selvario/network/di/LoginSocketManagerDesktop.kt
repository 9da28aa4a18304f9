/*
 * Desktop Socket.IO client for the login flow. validateLogin builds a new socket from the app
 * token and a login token read from settings, then reports connection state through its callback:
 * true on each connect, and false on disconnect, connect error or setup failure. With reconnection
 * enabled, the callback can fire many times. The other methods act on that socket, so
 * validateLogin must run first or the lateinit socket throws on access.
 */
package com.selvario.network.di

import com.selvario.common.utils.setting
import com.selvario.network.socket.LoginSocketManager
import io.socket.client.IO
import io.socket.client.Socket

class LoginSocketManagerDesktop : LoginSocketManager {

    private lateinit var socket: Socket

    override fun validateLogin(appToken: String, function: (result: Boolean) -> Unit) {
        connectSocket(appToken, function)
    }

    override fun fetchLoginToken(event: String, function: (data: String) -> Unit) {
        socket.on(event) { args -> handleMessage(function, args) }
    }

    override fun sendCredentials(event: String, data: String) {
        socket.emit(event, data)
    }

    override fun requestLogin(event: String) {
        socket.off(event)
    }

    private fun connectSocket(clientId: String, function: (result: Boolean) -> Unit) {
        try {
            val opts = IO.Options().apply {
                query =
                    "apptoken=${clientId}&token=${setting("loginSocketToken", "YOUR_LOGIN_TOKEN")}"
                reconnection = true
                reconnectionDelay = 5000
                timeout = 10000
                transports = arrayOf("websocket")
            }

            // Removing every listener from the old socket before it disconnects keeps its
            // disconnect event from reporting false to the new callback.
            if (::socket.isInitialized) {
                socket.off()
                socket.disconnect()
            }
            socket = IO.socket(setting("socketUrl", "https://socket.example/"), opts).apply {
                on("connect") { args -> handleConnect(function, args) }
                on("disconnect") { args -> handleDisconnect(function, args) }
                on("connect_error") { args -> handleConnectError(function, args) }
                connect()
            }

        } catch (e: Exception) {
            function(false)
            e.printStackTrace()
        }
    }

    companion object {

        private fun handleConnect(function: (result: Boolean) -> Unit, args: Array<Any>) {
            function(true)
        }

        private fun handleDisconnect(function: (result: Boolean) -> Unit, args: Array<Any>) {
            function(false)
        }

        private fun handleConnectError(function: (result: Boolean) -> Unit, args: Array<Any>) {
            function(false)
        }

        private fun handleMessage(function: (data: String) -> Unit, args: Array<Any>) {
            // With no arguments this passes the string "null", since toString on a null receiver
            // returns that.
            val msg = args.firstOrNull().toString()
            function(msg)
        }
    }

}
