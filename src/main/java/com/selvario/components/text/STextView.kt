/*
 * Two composables draw a string through Material3 Text. STextView hands its arguments straight to
 * Text. ExpandableText keeps a user-toggled expanded flag and an overflow flag that is set from
 * the text layout callback. Once overflow is seen, the next composition swaps in a shortened
 * string with a bold "Read more" suffix. Tapping the text toggles between that form and the full,
 * unlimited-line text.
 */
package com.selvario.components.text

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import com.selvario.components.modifiers.clickable.sClickable

/**
 * Defaults come from the ambient text style and the theme's onSurface color, and line count is
 * unlimited unless maxLines is given.
 */
@Composable
fun STextView(
    s: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    align: TextAlign? = null,
    color: Color = MaterialTheme.colorScheme.onSurface,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    decoration: TextDecoration? = null,
    maxLines: Int = Int.MAX_VALUE,
) {
    Text(
        text = s,
        modifier = modifier,
        style = style,
        textAlign = align,
        color = color,
        overflow = overflow,
        maxLines = maxLines,
        textDecoration = decoration
    )
}

@Composable
fun ExpandableText(
    s: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    color: Color = Color.Unspecified,
    align: TextAlign? = null,
    maxLines: Int = 2
) {
    var isExpanded by remember { mutableStateOf(false) }
    // Keyed on s, so a new string starts as not overflowing and is first laid out in full.
    var isOverflowing by remember(s) { mutableStateOf(false) }

    Box(modifier = modifier) {
        val annotatedString = buildAnnotatedString {
            // A 200-character string that overflows two lines becomes its first 80 characters plus
            // "... Read more". If even that exceeds maxLines, the Ellipsis overflow clips it
            // further.
            if (!isExpanded && isOverflowing) {
                // Truncate text to 80 characters and append ellipsis
                append(s.take(80) + "... ")
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Bold,
                    )
                ) {
                    append("Read more")
                }
            } else {
                // Show the full text when expanded
                append(s)
            }
        }

        // The caller's modifier sits on the Box, while the click toggle is on the Text itself.
        // Tapping anywhere on the text expands or collapses it, and expanding lifts the line
        // limit.
        Text(
            text = annotatedString,
            modifier = Modifier.sClickable { isExpanded = !isExpanded },
            style = style.copy(color = color),
            textAlign = align,
            maxLines = if (isExpanded) Int.MAX_VALUE else maxLines,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = { layoutResult: TextLayoutResult ->
                // Check if text is overflowing
                if (layoutResult.hasVisualOverflow) {
                    // This flag is only ever set for a given text, and resets when the text changes.
                    // After one overflowing layout, every collapsed view of that text uses the
                    // truncated form.
                    isOverflowing = true
                }
            }
        )
    }
}
