/*
 * Two composable overloads draw an icon by handing it to SImageView: one takes a Painter and the
 * other an ImageVector. Both pass the same scale, tint filter and content description. Each sets
 * the icon to a square of size dp, 24 dp by default, added after the caller's modifier.
 */
package com.selvario.components.icon

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.selvario.components.image.SImageView
import com.selvario.components.utils.iconTintOnBackground

@Composable
fun SIconView(
    painter: Painter, modifier: Modifier = Modifier, contentDescription: String = "", size: Int = 24,
    scale: ContentScale = ContentScale.Fit, filter: ColorFilter? = iconTintOnBackground(),
) {
    // The size is chained after the caller's modifier. If that modifier already sets a size, that
    // size constrains this one.
    SImageView(
        modifier = modifier.size(size.dp),
        contentDescription = contentDescription,
        painter = painter,
        colorFilter = filter,
        contentScale = scale,
    )
}

@Composable
fun SIconView(
    vector: ImageVector, modifier: Modifier = Modifier, contentDescription: String = "", size: Int = 24,
    scale: ContentScale = ContentScale.Fit, filter: ColorFilter? = iconTintOnBackground(),
) {
    // This matches the Painter overload, except that the ImageVector goes to SImageView as vector.
    SImageView(
        modifier = modifier.size(size.dp),
        contentDescription = contentDescription,
        vector = vector,
        contentScale = scale,
        colorFilter = filter
    )
}
