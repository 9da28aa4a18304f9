/*
 * Three SImageView overloads draw a Painter, an ImageVector or an ImageBitmap through Compose's
 * Image, always centered in its bounds. Each passes the modifier, description, color filter and
 * scale through unchanged, with ContentScale.Fit and an empty description as defaults. Only the
 * bitmap overload does extra work, wrapping the bitmap in a painter first.
 */
package com.selvario.components.image

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale

@Composable
fun SImageView(
    painter: Painter,
    modifier: Modifier = Modifier,
    contentDescription: String? = "",
    colorFilter: ColorFilter? = null,
    contentScale: ContentScale = ContentScale.Fit
) {
    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = Alignment.Center,
        contentScale = contentScale,
        colorFilter = colorFilter
    )
}
@Composable
fun SImageView(
    vector: ImageVector,
    modifier: Modifier = Modifier,
    contentDescription: String? = "",
    colorFilter: ColorFilter? = null,
    contentScale: ContentScale = ContentScale.Fit
) {
    // Compose's imageVector overload of Image creates and remembers the vector painter itself.
    Image(
        imageVector = vector,
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = Alignment.Center,
        contentScale = contentScale,
        colorFilter = colorFilter
    )
}
@Composable
fun SImageView(
    bitmap: ImageBitmap,
    modifier: Modifier = Modifier,
    contentDescription: String? = "",
    colorFilter: ColorFilter? = null,
    contentScale: ContentScale = ContentScale.Fit
) {
    // Keying remember on bitmap reuses one BitmapPainter across recompositions and builds a new
    // one only when the bitmap argument changes.
    val painter = remember(bitmap) { BitmapPainter(bitmap) }

    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = Alignment.Center,
        contentScale = contentScale,
        colorFilter = colorFilter
    )
}
