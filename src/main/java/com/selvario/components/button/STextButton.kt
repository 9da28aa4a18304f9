/*
 * Renders a string as clickable text colored with the theme's primary color, acting as a text-only
 * button.
 */
package com.selvario.components.button

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView

/**
 * sClickable comes before padding, so the 8 dp vertical padding lies inside the clickable area.
 * The color is always primary, whatever the style sets.
 */
@Composable
fun STextButton(s: String, modifier: Modifier = Modifier,
                style: TextStyle = MaterialTheme.typography.labelLarge,
                onClick: () -> Unit)= STextView(s = s,
    modifier = modifier
        .sClickable(onClick = onClick)
        .padding(vertical = 8.dp),
    style = style, color = MaterialTheme.colorScheme.primary)
