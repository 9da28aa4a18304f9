/*
 * Two overloads of a Material 3 icon button that forward the click handler, modifier and colors to
 * IconButton. One draws a Painter through SIconView with an optional color filter. The other draws
 * an ImageVector through Icon with a plain tint. Both default the container to the theme's
 * background color.
 */
package com.selvario.components.button

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector

import com.selvario.components.icon.SIconView
import com.selvario.components.utils.iconTintOnBackground

/**
 * Painter variant: colorFilter is nullable, defaults to iconTintOnBackground(), and is handed
 * unchanged to SIconView as its filter.
 */
@Composable
fun SIconButton(modifier: Modifier = Modifier, painter: Painter, colors: IconButtonColors = IconButtonDefaults.iconButtonColors(containerColor = MaterialTheme.colorScheme.background), colorFilter: ColorFilter? = iconTintOnBackground(), onClick: () -> Unit){
    IconButton(onClick, modifier, colors = colors) {
        SIconView(painter = painter, filter = colorFilter)
    }
}

/**
 * Vector variant: tint defaults to LocalContentColor read at the call site, so it follows the
 * surrounding content color unless given.
 */
@Composable
fun SIconButton(modifier: Modifier = Modifier, vector: ImageVector, colors: IconButtonColors = IconButtonDefaults.iconButtonColors(containerColor = MaterialTheme.colorScheme.background), tint: Color = LocalContentColor.current, onClick: () -> Unit){
    IconButton(onClick, modifier, colors = colors) {
        Icon(imageVector = vector, contentDescription = "", tint = tint)
    }
}
