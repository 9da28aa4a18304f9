/*
 * Declares login operations over a socket: two return nothing, and two deliver their answer
 * through a callback.
 */
package com.selvario.network.socket

interface LoginSocketManager {
    fun requestLogin(email: String)

    fun validateLogin(email: String, onResult: (Boolean) -> Unit)

    fun sendCredentials(email: String, password: String)

    fun fetchLoginToken(email: String, onResult: (String) -> Unit)
}
