/*
 * Animates the scroll state to offset zero, suspending until it finishes.
 */
package com.midalio.home.test

import androidx.compose.foundation.ScrollState

suspend fun scrollToTop(state: ScrollState) {
    state.animateScrollTo(0)
}
