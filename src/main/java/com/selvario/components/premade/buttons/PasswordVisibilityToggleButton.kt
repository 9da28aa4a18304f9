/*
 * Draws the icon for a password visibility toggle, picking the painter from the visible flag the
 * caller passes in.
 */
package com.selvario.components.premade.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.eye
import astra.composeapp.generated.resources.eye_off
import com.selvario.components.icon.SIconView
import org.jetbrains.compose.resources.painterResource

@Composable
fun PasswordVisibilityToggleButton(visible: Boolean) {

    // True maps to the eye drawable and false to eye_off, and SIconView then draws it at size 16.
    val icon: Painter = if (visible) painterResource(Res.drawable.eye) else painterResource(Res.drawable.eye_off)
    SIconView(icon, size = 16)
}
