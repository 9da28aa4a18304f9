/*
 * Declares URL-keyed socket operations: connecting, subscribing to a channel, sending, and
 * receiving incoming messages as strings through a callback.
 */
package com.selvario.network.socket

interface SocketManager {
    fun connect(url: String)
    fun subscribeToChannel(url: String, channel: String)
    fun listenForMessages(url: String, callback: (String) -> Unit)
    fun sendMessage(url: String, channel: String, message: String)
}
