/*
 * Holds app-wide login state as a StateFlow that is null until login, true after login, and null
 * again after logout.
 */
package com.selvario.network.di

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

object AuthManager {
    private val mutableAuthState = MutableStateFlow<Boolean?>(null)
    val authState = mutableAuthState.asStateFlow()

    suspend fun login() {
        mutableAuthState.emit(true)
    }

    suspend fun logout() {
        mutableAuthState.emit(null)

    }
}
