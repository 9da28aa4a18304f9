/*
 * Renders a list of text segments as one styled text and reports taps on the clickable ones.
 * Clickable segments are tinted and tagged with their own text, and the layout from each pass is
 * kept in remembered state. On a tap, the handler uses that layout to map the touch to a
 * character, then passes the tagged text to onClick. Taps before the first layout pass are
 * ignored.
 */
package com.selvario.components.text

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.selvario.components.text.model.TextSegment

@Composable
fun STextViewWithClickable(
    list: List<TextSegment>,
    modifier: Modifier = Modifier,
    alpha: Float = 0.5f,
    onClick: (String) -> Unit,
) {
    val annotatedString = buildAnnotatedString {
        list.forEach { segment ->
            if (segment.isClickable) {
                // The tag holds the segment's own text, so onClick gets the visible words, and two
                // clickable segments with equal text cannot be told apart.
                pushStringAnnotation(tag = "CLICKABLE", annotation = segment.text)
                withStyle(style = SpanStyle(color = MaterialTheme.colorScheme.primary.copy(alpha)))
                { append(segment.text) }
                // Closes the annotation so later segments stay untagged.
                pop()
            } else {
                append(segment.text)
            }
        }
    }

    // Null until the first onTextLayout callback; the tap handler checks for this.
    val layoutResult = remember {
        mutableStateOf<TextLayoutResult?>(null)
    }
    // Maps a tap to the character under it and reports the clickable segment there, if any
    val pointerInputHandler = remember(annotatedString, onClick) {
        PointerInputEventHandler {
            detectTapGestures(
                onTap = { tapOffset ->
                    val position = layoutResult.value?.getOffsetForPosition(tapOffset)
                    if (position != null) {
                        // With start and end both at the tapped offset, only annotations covering
                        // that character match: for segments "Read " and "terms", a tap at offset
                        // 7 lies in 5..10 and yields "terms".
                        val annotation = annotatedString.getStringAnnotations(
                            "CLICKABLE",
                            position,
                            position
                        ).firstOrNull()
                        if (annotation != null) {
                            onClick(annotation.item)
                        }
                    }
                }
            )
        }
    }

    // The detector covers the whole Box, and getOffsetForPosition returns the nearest character,
    // so a tap in empty space beside a clickable word can still fire.
    Box(modifier = modifier.pointerInput(Unit, pointerInputHandler)) {
        Text(
            text = annotatedString,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha),
            onTextLayout = { layoutResult.value = it },
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
