package com.selvario.components.text.titletext

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.selvario.components.text.STextView

/**
 * Composable for displaying a title and a subtitle.
 *
 * @param title The title of the text. If null, it will not be displayed.
 * @param subtitle The subtitle of the text. If null, it will not be displayed.
 * @param modifier Modifier to be applied to the Composable.
 */
@Composable
fun SSubTitleText(
    title: String? = null,
    subtitle: String? = null,
    modifier: Modifier = Modifier.padding(top = 16.dp),
) {
    // Passing any modifier replaces the default 16dp top padding rather than adding to it.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The 12dp gap only goes between shown children, so a lone title or subtitle gets none.
        // Only null skips a line; an empty string still calls STextView.
        if (title != null) {
            STextView(
                title,
                style = MaterialTheme.typography.titleMedium
            )
        }

        if (subtitle != null) {
            STextView(
                subtitle,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
