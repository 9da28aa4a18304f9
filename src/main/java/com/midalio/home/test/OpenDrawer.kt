/*
 * Opens the given drawer, suspending until its open animation completes.
 */
package com.midalio.home.test

import androidx.compose.material3.DrawerState

suspend fun openDrawer(state: DrawerState) {
    state.open()
}
