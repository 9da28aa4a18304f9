/*
 * Starts the socket session as soon as the home view model is created, passing the stored student
 * id and token, with an app key, to the socket manager.
 */
package com.selvario.home.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.network.socket.SocketManager

import kotlinx.coroutines.launch

class HomeViewModel(
    private val socketManager: SocketManager,
    private val localStorage: SLocalStoreRepository
) : ViewModel() {

    init {
        connectSocket()
    }

    private fun connectSocket() {
        // Running in viewModelScope means the work is cancelled if the view model is cleared
        // first.
        viewModelScope.launch {
            val studentId = localStorage.getData("studentId")
            val token = localStorage.getData("token")
            // If either value is missing nothing is sent and nothing retries, because init runs
            // only once per instance.
            if (studentId != null && token != null) {
                socketManager.sendMessage(
                    studentId,
                    "YOUR_SOCKET_APP_KEY",
                    token
                )
            }
        }
    }

}
