package com.midalio.home.test

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

// Runs the drawer state's suspending action from a coroutine
class OpenDrawerEffect(private val drawerState: DrawerState) {
    /**
     * Suspends the caller until the drawer state's action returns.
     */
    suspend fun runSuspendBody(scope: CoroutineScope) {
        drawerState.open()
    }
}
