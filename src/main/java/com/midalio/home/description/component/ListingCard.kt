/*
 * Lays out a 32dp icon, a 16dp gap and a column of optional subtitle over title, all centered
 * vertically in one row.
 */
package com.midalio.home.description.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.icon_star
import com.selvario.components.text.STextView
import org.jetbrains.compose.resources.painterResource

/**
 * The icon defaults to the star drawable, and textStyle, taken from LocalTextStyle by default,
 * styles only the title, not the subtitle.
 */
@Composable
fun ListingCard(
    title: String,
    modifier: Modifier = Modifier,
    icon: Painter = painterResource(Res.drawable.icon_star),
    textStyle: TextStyle = LocalTextStyle.current,
    subtitle: String? = null,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(32.dp),
        )

        Spacer(Modifier.size(16.dp))

        Column {
            // A null subtitle emits nothing, leaving the title alone in the column.
            subtitle?.let { STextView(it) }
            STextView(title, style = textStyle)
        }
    }
}
