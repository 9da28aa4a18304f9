/*
 * Renders a two-line welcome header inside a lazy list item. It shows a semibold titleLarge
 * greeting built from the observed user name, then a fixed bodyMedium tagline. Each line has 16dp
 * horizontal padding and is followed by a 4dp spacer. Reading userName.value during composition
 * makes the greeting recompose when that state changes.
 */
package com.midalio.home.dashboard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selvario.components.text.STextView

// Greeting item shown at the top of the dashboard list.
@Composable
internal fun LazyItemScope.WelcomeItemContent(userName: State<String>) {
    // Plain concatenation, so an empty name yields "Welcome " with a trailing space.
    STextView(
        "Welcome " + userName.value,
        modifier = Modifier.padding(horizontal = 16.dp),
        style = MaterialTheme.typography.titleLarge.copy(
            fontWeight = FontWeight.SemiBold
        ),
        color = MaterialTheme.colorScheme.onSurface
    )
    // Keeps a 4dp gap between the greeting and the tagline.
    Spacer(Modifier.height(4.dp))
    // Uses the same onSurface color as the greeting, so both lines contrast with the same
    // background.
    STextView(
        "Step into success with the right guidance.",
        modifier = Modifier.padding(horizontal = 16.dp),
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.onSurface
    )
    // Adds 4dp below the tagline, before whatever item follows in the list.
    Spacer(Modifier.height(4.dp))
}
