/*
 * Closes the given drawer, suspending until its close animation completes.
 */
package com.midalio.home.test

import androidx.compose.material3.DrawerState

suspend fun closeDrawer(state: DrawerState) {
    state.close()
}
