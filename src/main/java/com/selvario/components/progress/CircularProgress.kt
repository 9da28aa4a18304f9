/*
 * Shows an indeterminate circular spinner coloured from the current MaterialTheme primary colour.
 */
package com.selvario.components.progress

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CircularProgress(
    modifier: Modifier = Modifier.size(24.dp)
) {

    // The track uses primary at 20% opacity behind the arc, and a caller's modifier replaces the
    // default 24 dp size instead of adding to it.
    CircularProgressIndicator(
        modifier = modifier,
        color = MaterialTheme.colorScheme.primary,
        trackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f)
    )
}
