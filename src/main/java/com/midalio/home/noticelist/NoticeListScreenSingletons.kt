/*
 * Holds two composable lambdas with a LazyItemScope receiver. Each draws an empty Spacer below the
 * navigation bar inset. Because they are object properties, each lambda is created once and the
 * same instance is reused.
 */
package com.midalio.home.noticelist

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object NoticeListScreenSingletons {
    /**
     * The Spacer has no size of its own, so its height is the navigation bar inset plus 24 dp. For
     * example, a 24 dp bar gives 48 dp.
     */
    val spacerLambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(bottom = 24.dp)
        )
    }

    /**
     * It has the same body as spacerLambda1 but is a separate instance, so the two are unequal by
     * reference.
     */
    val spacerLambda2: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(bottom = 24.dp)
        )
    }
}
