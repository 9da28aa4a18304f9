package com.selvario.components.text

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

/**
 * Text that comes from the server as HTML (questions, options, policies, descriptions): bold,
 * italic and underline tags are styled, line and paragraph breaks become new lines, other tags are
 * left out and the common entities are decoded.
 */
@Composable
fun SRichText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    color: Color = MaterialTheme.colorScheme.onSurface,
) {
    val annotated = remember(text) { htmlToAnnotatedString(text) }
    Text(text = annotated, modifier = modifier, style = style, color = color)
}

private val tagRegex = Regex("<(/?)([a-zA-Z0-9]+)[^>]*>")

private fun htmlToAnnotatedString(html: String): AnnotatedString = buildAnnotatedString {
    var last = 0
    for (match in tagRegex.findAll(html)) {
        append(decodeEntities(html.substring(last, match.range.first)))
        last = match.range.last + 1
        val closing = match.groupValues[1] == "/"
        when (val tag = match.groupValues[2].lowercase()) {
            "br" -> append('\n')
            "p", "div", "li", "h1", "h2", "h3", "h4", "h5", "h6" -> if (closing) append('\n')
            "b", "strong", "i", "em", "u" -> if (closing) runCatching { pop() } else pushStyle(
                when (tag) {
                    "i", "em" -> SpanStyle(fontStyle = FontStyle.Italic)
                    "u" -> SpanStyle(textDecoration = TextDecoration.Underline)
                    else -> SpanStyle(fontWeight = FontWeight.Bold)
                }
            )
        }
    }
    append(decodeEntities(html.substring(last)))
}

private fun decodeEntities(s: String): String = s
    .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
    .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&")
