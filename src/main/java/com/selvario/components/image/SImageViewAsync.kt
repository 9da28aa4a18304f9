/*
 * Loads an image from a string model with Coil's AsyncImage, centred and with an empty content
 * description. Size defaults to 24 dp. A null size adds no size modifier, so only the caller's
 * modifier sets the bounds.
 */
package com.selvario.components.image

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

@Composable
fun SImageViewAsync(
    model: String, modifier: Modifier = Modifier, size: Int? = 24,
    scale: ContentScale = ContentScale.Fit,
) {
    AsyncImage(
        modifier = modifier then (if (size != null) Modifier.size(size.dp) else Modifier),
        model = model,
        contentDescription = "",
        contentScale = scale,
        alignment = Alignment.Center,
    )
}
