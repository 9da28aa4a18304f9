package com.selvario.components.edittext

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.premade.buttons.PasswordVisibilityToggleButton
import com.selvario.components.text.STextView

/**
 * A customizable text field component for collecting user input in Compose applications.
 *
 * This composable provides a stylable text input field built on top of [BasicTextField]
 * and integrates with Material 3 theming. It supports:
 *
 * - Lead/Trailing icons (typically icons or buttons)
 * - Optional label text displayed before the input region
 * - Placeholder text shown when input is empty
 * - Optional icon-click behavior for trailing icons
 * - Optional click-through wrapper behavior
 * - Password visibility toggling (automatically applied when [keyboardType] is [KeyboardType.Password])
 *
 * @param modifier A [Modifier] to be applied to the inner [BasicTextField].
 * @param value The current text value to display in the input field.
 * @param tag An identifier for this field.
 * @param placeholder Text shown when [value] is empty.
 * @param enabled Controls whether the field is interactive. When false, it appears and behaves as disabled.
 * @param keyboardType The type of keyboard required (e.g., [KeyboardType.Password], [KeyboardType.Email]).
 *                     Automatically also determines if password visibility toggle is shown.
 * @param onValueChange Callback invoked whenever the text value changes.
 * @param clickable When true, tapping on the wrapper triggers [onClick].
 *                  Note: Actual text input is still handled by the inner [BasicTextField].
 * @param onClick Invoked when the wrapper is tapped (only when [clickable] is true).
 * @param trailingIcon Optional trailing icon displayed inside the field.
 * @param leadingIcon Optional leading icon displayed within the wrapper area.
 * @param onTrailingIconClick Callback invoked if tapped on the trailing icon.
 * @param label Text label displayed before the entry region.
 * @param imeAction The IME action (keyboard action button) style. Defaults to [ImeAction.Default].
 */
@Composable
fun SEditText(
    modifier: Modifier = Modifier,
    value: String = "",
    tag: String = "",
    placeholder: String? = null,
    enabled: Boolean = true,
    keyboardType: KeyboardType = KeyboardType.Text,
    onValueChange: (String) -> Unit = { _ -> },
    clickable: Boolean = false,
    onClick: () -> Unit = {},
    trailingIcon: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    label: String? = null,
    onTrailingIconClick: () -> Unit = {},
    imeAction: ImeAction = ImeAction.Default
) {
    // Manage focus for the underling BasicTextField
    val focusRequester = remember { FocusRequester() }
    // Set by onFocusChanged on the text field. It is held with remember rather than
    // rememberSaveable, so it starts at false again whenever this composable re-enters
    // composition.
    var isFocused by remember { mutableStateOf(false) }

    // Track whether password characters should be visible or masked
    var isPasswordVisible by rememberSaveable { mutableStateOf(false) }

    // Flag indicating whether the field is configured for password input
    val isPasswordField = keyboardType == KeyboardType.Password

    // Text styles and colors
    val textStyle =
        MaterialTheme.typography.bodyLarge.copy(
            color =
                MaterialTheme.colorScheme.primary
        )
    // The first positional parameter of TextStyle.copy is color, so the label gets the same
    // primary color as the input text.
    val labelStyle =
        MaterialTheme.typography.bodyLarge.copy(
            MaterialTheme.colorScheme.primary
        )

    // Track focus state changes
    val modifierFocus =
        modifier
            .widthIn(max = 450.dp)
            .fillMaxWidth()
            .heightIn(min = 60.dp)
            .focusRequester(focusRequester)
            .onFocusChanged { focusState -> isFocused = focusState.isFocused }

    // Keyboard Option Setup
    val keyboardOptions =
        remember(keyboardType, imeAction) {
            // Keyed on both inputs, so the same KeyboardOptions instance is reused across
            // recompositions. A new one is built only when keyboardType or imeAction changes.
            KeyboardOptions.Default.copy(keyboardType = keyboardType, imeAction = imeAction)
        }

    // The caller's modifier goes to the inner BasicTextField, not here. The Column wrapper only
    // gets the optional click behaviour.
    val makeColumn: Modifier =
        if (clickable) {
            // Taps handled here call onClick. Text entry is still handled by the inner
            // BasicTextField.
            Modifier
                .sClickable(
                    onClick = onClick
                )
        } else {
            // With clickable false the wrapper has no click handling, so onClick is never called.
            Modifier
        }

    // Column wraps the editable surface (label + text/raw + icons)
    Column(
        modifier = makeColumn, // optional clickable wrapper if enabled by clickable param
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Core BasicTextField that users type into
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifierFocus, // size limits and focus handling
            enabled = enabled,
            readOnly = false, // user can always edit if enabled
            textStyle = textStyle,
            keyboardOptions = keyboardOptions,
            singleLine = true, // default behavior: single-line
            // Use password transformation only when explicitly set to Password keyboard
            visualTransformation =
                if (!isPasswordField || isPasswordVisible) {
                    // Text is masked only when keyboardType is Password and the user has not
                    // switched it visible. Any other keyboard type always shows plain text,
                    // whatever isPasswordVisible holds.
                    VisualTransformation.None
                } else {
                    // Replaces each character with a mask character for display only.
                    // onValueChange still gets the real text.
                    PasswordVisualTransformation()
                },
            cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),

            // Decorate the raw text field inside a styled container
            decorationBox = { innerTextField ->
                Row(
                    modifier =
                        Modifier
                            .shadow(
                                elevation = 2.dp,
                                shape = RoundedCornerShape(12.dp),
                                ambientColor = Color.Black.copy(alpha = .03f),
                            )
                            .clip(RoundedCornerShape(12.dp))
                            .background(MaterialTheme.colorScheme.surfaceVariant)
                            .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Leading icon
                    leadingIcon?.let { leading ->
                        Box(
                            modifier = Modifier.padding(start = 16.dp).size(32.dp),
                            contentAlignment = Alignment.Center,
                        ) { leading() }
                    }

                    // Optional field label
                    label?.let { text -> STextView(text, modifier = Modifier.padding(start = 4.dp), style = labelStyle) }

                    // Text content area (input entry region)
                    Box(
                        modifier =
                            Modifier.weight(1f)
                                .padding(
                                    start = 16.dp,
                                    top = 4.dp,
                                    end = if (isPasswordField || trailingIcon != null) 0.dp else 16.dp,
                                    bottom = 4.dp
                                ),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // Show placeholder only when empty
                        if (value.isEmpty() && !placeholder.isNullOrEmpty()) {
                            // Drawn in the same Box before innerTextField, so the typed text sits
                            // on top and both start at CenterStart. It shows only while value is
                            // empty, and disappears with the first character. placeholder is known
                            // to be non-null here because isNullOrEmpty returned false.
                            STextView(
                                placeholder,
                                style = MaterialTheme.typography.labelMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                        // Core editable text
                        innerTextField()
                    }

                    // Right side: password visibility toggle or custom trailing icon
                    if (isPasswordField) {
                        // For password fields this toggle takes the trailing slot, so any
                        // trailingIcon and onTrailingIconClick passed in are never shown or
                        // called. It flips isPasswordVisible, which is held with rememberSaveable
                        // and so keeps its masked or visible choice across configuration changes.
                        // The 44dp box also gives the spacing that the zero end padding on the
                        // text area leaves out.
                        Box(
                            modifier =
                                Modifier.size(44.dp).sClickable(
                                    onClick = { isPasswordVisible = !isPasswordVisible },
                                ),
                            contentAlignment = Alignment.Center,
                        ) { PasswordVisibilityToggleButton(isPasswordVisible) }
                    } else {
                        // Custom trailing icon, if any
                        trailingIcon?.let { trailing ->
                            Box(
                                modifier = Modifier.size(44.dp).sClickable(onClick = onTrailingIconClick),
                                contentAlignment = Alignment.Center
                            ) { trailing() }
                        }
                    }
                }
            },
        )
    }
}
