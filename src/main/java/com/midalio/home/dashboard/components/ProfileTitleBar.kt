/*
 * Draws a one-row header with a menu icon button at the start, a title and optional subtitle
 * filling the middle, and a notifications icon button at the end. The caller supplies the text and
 * click callbacks, and the composable keeps no remembered state of its own.
 */
package com.midalio.home.dashboard.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.selvario.components.button.SIconButton
import com.selvario.components.text.STextView

@Composable
fun ProfileTitleBar(
    modifier: Modifier = Modifier,
    title: String = "",
    subtitle: String? = null,
    onNotificationsClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {},
    onMenuClick: () -> Unit = {},
) {
    // The caller's modifier applies only to this outer Row, and the inner Column starts from a
    // fresh Modifier.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SIconButton(
            vector = Icons.Filled.Menu,
            onClick = onMenuClick,
        )
        // weight(1f) gives the text column all the width left after the two icon buttons, which
        // pushes the notifications button to the far end instead of leaving it packed against the
        // text by Arrangement.Start.
        Column(
            modifier =
                Modifier
                    .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title uses titleLarge made bold, and both text lines ask for a single line
            // through maxLines.
            STextView(
                s = title,
                style =
                    androidx.compose.material3.MaterialTheme.typography.titleLarge.copy(
                        fontWeight = FontWeight.Bold,
                    ),
                maxLines = 1,
            )
            // Only a null subtitle removes the second line, so an empty string still adds a
            // STextView.
            if (subtitle != null) {
                STextView(
                    s = subtitle,
                    style = androidx.compose.material3.MaterialTheme.typography.bodyMedium,
                    maxLines = 1,
                )
            }
        }

        SIconButton(
            vector = Icons.Filled.Notifications,
            onClick = onNotificationsClick,
        )
    }
}
