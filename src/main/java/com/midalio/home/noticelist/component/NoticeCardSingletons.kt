/*
 * Holds one composable lambda whose empty body draws nothing when invoked.
 */
package com.midalio.home.noticelist.component

import androidx.compose.runtime.Composable

internal object NoticeCardSingletons {
    val cardLambda: @Composable () -> Unit = {

    }
}
