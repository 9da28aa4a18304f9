/*
 * Renders a full-width, rounded, elevated card that shows an optional leading icon, a title with
 * an optional subtitle, and a trailing arrow in one row. A tap anywhere on the card passes the
 * title string to the caller's onClick, so one handler can tell several cards apart.
 */
package com.midalio.home.testlist.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.right_arrow
import com.selvario.components.icon.SIconView
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView
import org.jetbrains.compose.resources.painterResource

@Composable
fun CardHorizontal(
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    title: String = "",
    subtitle: String? = "",
    onClick: (title: String) -> Unit = {},
    enabled: Boolean = false,
) {
    // The click modifier is chained after the caller's modifier and fillMaxWidth, so the whole
    // card area reacts, and the lambda captures the title from the current composition.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .sClickable(
            onClick = { onClick(title) }
        ),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 4.dp
        )
    ) {
        Column(modifier = Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                // With a null painter, neither the icon nor its spacer is emitted. The icon's
                // 24.dp vertical padding then disappears too, because the outer Column pads only
                // horizontally, so the card becomes shorter.
                painter?.let {
                    SIconView(painter = painter,
                        size = 60,
                        modifier = Modifier.padding(vertical = 24.dp)
                    )
                    Spacer(modifier = Modifier.size(16.dp))
                }
                // weight(1f) gives the text column all the width left over, which pushes the arrow
                // to the right edge.
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier.weight(1f)) {
                    STextView(s = title, style = MaterialTheme.typography.titleMedium)
                    // Only null hides the subtitle; the default empty string still emits an empty
                    // text line.
                    subtitle?.let {
                        // Drawn at 70% opacity of onSurface and cut off after three lines.
                        STextView(
                            s = subtitle,
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurface.copy(0.7f),
                            maxLines = 3
                        )
                    }
                }
                SIconView(painter = painterResource(Res.drawable.right_arrow))
            }
        }
    }
}
