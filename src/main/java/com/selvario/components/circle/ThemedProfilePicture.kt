/*
 * Draws a profile-picture placeholder on a Canvas: a translucent primary-coloured disc, with a
 * small head circle and a shoulder oval in translucent onPrimary over it. The composable reads the
 * theme colours and passes them to a private helper. The helper works out all geometry from the
 * canvas size, so the drawing scales with the modifier's size.
 */
package com.selvario.components.circle

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.unit.dp

@Composable
fun ThemedProfilePicture(
    modifier: Modifier = Modifier
        .size(360.dp),
) {
    // The colours are read here, in composable scope, because MaterialTheme.colorScheme is not
    // readable inside the non-composable onDraw lambda.
    val circleColor = MaterialTheme.colorScheme
        .primary
        .copy(alpha = .7f)
    val innerCircleColor = MaterialTheme.colorScheme
        .onPrimary
        .copy(alpha = .19f)

    Canvas(
        modifier = modifier,
        onDraw = {
            drawProfileCircles(
                circleColor = circleColor,
                innerCircleColor = innerCircleColor,
                this
            )
        }
    )
}

private fun drawProfileCircles(
    circleColor: Color,
    innerCircleColor: Color,
    drawScope: DrawScope
) {
    with(drawScope) {
        val centerX = size.width / 2
        val centerY = size.height / 2

        // Draw the main background circle with slight transparency
        drawCircle(
            color = circleColor,
            radius = size.minDimension / 2,
            center = Offset(centerX, centerY)
        )

        // The clip matches the background disc. On a square canvas of side s, the shoulder oval
        // spans y from 0.57s to 1.17s, so this clip trims its lower part at the disc's edge.
        val clipPath = Path().apply {
            addOval(
                Rect(
                    center = Offset(centerX, centerY),
                    radius = size.minDimension / 2
                )
            )
        }
        // Lower shape below the centre, clipped to the path above
        clipPath(clipPath) {
            // The left edge is centerX minus half of the 0.8-width oval, which centres the oval
            // horizontally.
            drawOval(
                innerCircleColor,
                Offset(
                    centerX - size.width * 0.8f / 2,
                    centerY + size.height * 0.07f
                ),
                Size(size.width * 0.8f, size.height * 0.6f)
            )
        }

        // Draw the smaller circle above the centre
        drawCircle(
            color = innerCircleColor,
            radius = size.minDimension / 5,
            center = Offset(centerX, centerY - size.height * 0.2f)
        )
    }
}
