/*
 * Draws a small circular badge in the theme's primary color that holds five thin bars in the
 * secondary color, each bar's height looping between two fixed values. One infinite transition
 * drives five float animations, and the row reads their current values each frame as dp heights.
 * All five share the same 500 ms linear tween in reverse mode, so the bars rise and fall in step,
 * each over its own range.
 */
package com.midalio.home.categories.newsecond

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Five bars whose heights animate back and forth inside a round badge.
@Composable
fun EqualizerAnimation(
) {
    // Remembered so the running animations survive recomposition instead of restarting each time.
    val infiniteTransition =
        rememberInfiniteTransition()

    // Each value is a bar height in dp, with ranges 2–5, 4–8, 8–10, 4–5 and 2–6; a full
    // up-and-down cycle takes 1000 ms, so the first bar is at 3.5 after 250 ms.
    val barsHeight = listOf(
        infiniteTransition.animateFloat(
            initialValue = 2f,
            targetValue = 5f, // Adjust heights as needed for animation
            animationSpec = infiniteRepeatable(
                animation = tween(500, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            )
        ),
        infiniteTransition.animateFloat(
            initialValue = 4f,
            targetValue = 8f, // Adjust heights as needed for animation
            animationSpec = infiniteRepeatable(
                animation = tween(500, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            )
        ),
        infiniteTransition.animateFloat(
            initialValue = 8f,
            targetValue = 10f, // Adjust heights as needed for animation
            animationSpec = infiniteRepeatable(
                animation = tween(500, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            )
        ),
        infiniteTransition.animateFloat(
            initialValue = 4f,
            targetValue = 5f, // Adjust heights as needed for animation
            animationSpec = infiniteRepeatable(
                animation = tween(500, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            )
        ),
        infiniteTransition.animateFloat(
            initialValue = 2f,
            targetValue = 6f, // Adjust heights as needed for animation
            animationSpec = infiniteRepeatable(
                animation = tween(500, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            )
        )
    )

    // RoundedCornerShape(50) means 50 percent corners, which turns the 32 dp square into a circle;
    // five bars at 3 dp plus 2 dp padding take 25 dp, so they fit.
    Row(
        modifier = Modifier
            .size(32.dp)
            .background(MaterialTheme.colorScheme.primary, shape = RoundedCornerShape(50)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Reading height.value here makes this content recompose as the animated values change.
        barsHeight.forEach { height ->
            Box(
                modifier = Modifier
                    .padding(horizontal = 1.dp)
                    .width(3.dp)
                    .height(height.value.dp)
                    .background(MaterialTheme.colorScheme.secondary, shape = RoundedCornerShape(50))
            )
        }
    }
}
