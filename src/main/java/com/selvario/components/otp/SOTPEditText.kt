/*
 * Draws a one-time-code field as a row of character boxes over a BasicTextField whose own text is
 * never drawn. The caller owns the text: each edit goes through forwardValueChange, which passes
 * the new string and a completeness flag back, and the field only changes once the caller
 * recomposes with that text. CharView works out each box's content and focus from its index
 * compared with the text length.
 */
package com.selvario.components.otp

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
fun SOTPEditText(
    text: String,
    onValueChange: (String, Boolean) -> Unit,
    modifier: Modifier = Modifier,
    otpCount: Int = 6
) {

    // Keyed on Unit, so the length check runs only on first composition; longer texts passed later
    // are not rechecked here.
    LaunchedEffect(Unit) {
        if(text.length > otpCount) throw IllegalArgumentException("Otp text value must not have more than otpCount: $otpCount characters")
    }

    val tfModifier = modifier.fillMaxWidth()
    // The selection is pinned to the end, so typing always appends and the caret box is the one at
    // index text.length.
    val value = TextFieldValue(text, selection = TextRange(text.length))
    val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done)
    BasicTextField(
        value = value,
        onValueChange =  { newText -> forwardValueChange(otpCount, onValueChange, newText) },
        modifier = tfModifier,
        keyboardOptions = keyboardOptions,
        // The inner text field is not drawn; the character boxes render the text instead
        decorationBox = { innerTextField ->
            Row (
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each box is followed by an 8dp spacer, including the last one.
                repeat(otpCount) { index ->
                    CharView(index, text, Modifier.align(Alignment.CenterVertically))
                    Spacer(Modifier.size(8.dp))
                }
            }
        },
    )
}

private fun forwardValueChange(
    otpCount: Int,
    onValueChange: (String, isComplete: Boolean) -> Unit,
    newText: TextFieldValue,
) {
    // Edits longer than otpCount are dropped, so the caller keeps the previous text. With otpCount
    // 6, "1234567" is ignored, while "123456" is forwarded with isComplete true.
    if (newText.text.length <= otpCount) {
        onValueChange.invoke(newText.text, (newText.text.length == otpCount))
    }
}

@Composable
private fun CharView(
    index: Int,
    text: String,
    modifier: Modifier = Modifier
) {
    // Once the text is full (length 6 with otpCount 6), no box matches, since indexes stop at 5.
    // In that case no box is focused and no caret is shown.
    val isFocused = text.length == index
    // "|" marks the cursor position
    val char = when {
        index == text.length -> "|"
        index > text.length -> ""
        else -> text[index].toString()
    }
    val cursorVisible = remember { mutableStateOf(true) }

    // Keyed on char, so the blink loop restarts whenever this box's character changes. Only the
    // focused box loops, flipping visibility every 530 ms until the key changes or the box leaves
    // composition.
    LaunchedEffect(char) {
        if(isFocused){
            while (true) {
                delay(530)
                cursorVisible.value = !cursorVisible.value
            }
        }
    }

    // Only the focused box gets the primary-colored border; the others use the surface color, so
    // their border blends in.
    val cardModifier = modifier
        .size(48.dp)
        .height(48.dp)
        .shadow(
            elevation = 2.dp,
            shape = RoundedCornerShape(12.dp),
            ambientColor = Color.Black.copy(alpha = 0.03f), // very light ambient
        )
        .clip(RoundedCornerShape(12.dp))
        .background(MaterialTheme.colorScheme.surface)
        .border(
            width = 1.dp,
            color = if(isFocused) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface,
            shape = RoundedCornerShape(12.dp)
        )

    Box(
        modifier = cardModifier,
        contentAlignment = Alignment.Center
    ) {
        // The caret glyph shows only while cursorVisible is true and is blank otherwise; typed
        // digits and empty boxes are shown as they are.
        Text(
            text = if(char == "|") if(cursorVisible.value) char else "" else char,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
