/*
 * Shows the config's content as an overlay that keeps reappearing at a random spot inside a
 * full-size box. It stays visible for stayDelay, then hides for hideDelay, in an endless loop. The
 * outer box and the watermark report their measured sizes into state. randomOffset reads that
 * state on every cycle, so each new position respects the latest sizes.
 */
package com.selvario.components.card

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.zIndex
import kotlinx.coroutines.delay

@Composable
fun MovingWatermark(
    config: WatermarkConfig
) {
    var visible by remember { mutableStateOf(false) }
    var offset by remember { mutableStateOf(IntOffset.Zero) }
    // Both sizes start at zero, so any position picked before the first measurement is (0, 0).
    var containerSize by remember { mutableStateOf(IntSize.Zero) }
    var watermarkSize by remember { mutableStateOf(IntSize.Zero) }

    // Picks a random position that keeps the watermark inside the container.
    fun randomOffset(): IntOffset {

        // For example, a container 300 wide with a watermark 100 wide gives x in 0..200; a
        // watermark wider than its container is clamped to 0.
        val maxX =
            (containerSize.width - watermarkSize.width)
                .coerceAtLeast(0)

        val maxY =
            (containerSize.height - watermarkSize.height)
                .coerceAtLeast(0)

        return IntOffset(
            (0..maxX).random(),
            (0..maxY).random()
        )
    }

    // Keyed on config, so a new config cancels this loop and starts a fresh one, which only ends
    // when the composable leaves composition.
    LaunchedEffect(config) {
        while (true) {
            visible = true
            offset = randomOffset()
            delay(config.stayDelay)
            visible = false
            delay(config.hideDelay)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged { containerSize = it }
    ) {
        AnimatedVisibility(visible = visible) {
            Box(
                modifier = Modifier
                    .offset { offset }
                    .onSizeChanged { watermarkSize = it }
                    .zIndex(999f)
            ) {
                config.content()
            }
        }
    }
}
