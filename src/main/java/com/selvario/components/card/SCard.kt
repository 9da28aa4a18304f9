/*
 * Wraps a Material3 Card with a translucent container, a 2dp outlined border and a click handler.
 * Callers can override the colours, the shape and the content.
 */
package com.selvario.components.card

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.selvario.components.modifiers.clickable.sClickable

@Composable
fun SCard(
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.surface.copy(alpha = 0.19f),
    borderColor: Color = MaterialTheme.colorScheme.outline.copy(alpha = 0.19f),
    shape: Shape = CardDefaults.shape,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit = { }
) {
    Card(
        modifier = modifier.sClickable(onClick = onClick),
        shape = shape,
        colors = CardDefaults.cardColors().copy(containerColor = containerColor),
        border = BorderStroke(2.dp, borderColor)
    ) {
        content.invoke()
    }
}
