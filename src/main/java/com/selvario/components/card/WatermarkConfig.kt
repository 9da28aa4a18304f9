package com.selvario.components.card

import androidx.compose.runtime.Composable

/**
 * Configuration for a watermark: its content and timings
 */
data class WatermarkConfig(
    val content: @Composable () -> Unit,

    val stayDelay: Long,

    val hideDelay: Long,
)
