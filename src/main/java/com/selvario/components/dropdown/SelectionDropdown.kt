/*
 * Shows a read-only field that opens a menu of string choices and reports the chosen position back
 * to the caller. The remembered expanded flag is the only shared state: a tap on the field or the
 * chevron sets it true, and picking an item or dismissing the menu sets it false. The field shows
 * selectedText exactly as passed in, and the component never changes it, so the caller must turn
 * the reported index into new text.
 */
package com.selvario.components.dropdown

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.chevron_up

import com.selvario.components.edittext.SEditText
import com.selvario.components.image.SImageView
import com.selvario.components.text.STextView
import com.selvario.components.utils.orange

import org.jetbrains.compose.resources.painterResource

/**
 * Selection is reported as an index into items, not as the string; for example, picking the second
 * entry of ["A", "B"] passes 1.
 */
@Composable
fun SSelectionDropdown(
    selectedText: String? = null,
    placeholder: String = "",
    items: List<String>? = null,
    onItemSelected: (Int) -> Unit = { },
) {
    // remember keeps the open flag across recompositions, and it starts closed on first
    // composition.
    var expanded by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    // DropdownMenu positions itself relative to this enclosing Box, so the menu pops up at the
    // field; both the Box and the Column cap their height at 450 dp.
    Box(modifier = Modifier.heightIn(max = 450.dp).fillMaxWidth()) {
        Column(modifier = Modifier.heightIn(max = 450.dp).fillMaxWidth()) {


            // The field is disabled, so it cannot take focus and works only as a trigger. A tap on
            // the field or on the chevron clears focus before opening the menu, so no field keeps
            // focus while the list is shown.
            SEditText(
                enabled = false,
                value = selectedText.orEmpty(),
                placeholder = placeholder,
                onValueChange = { },
                onTrailingIconClick = {
                    focusManager.clearFocus()
                    expanded = true
                },
                clickable = true,
                onClick = {
                    focusManager.clearFocus()
                    expanded = true
                },
                trailingIcon = {
                    // The chevron turns upside down while the menu is open
                    val rotation by animateFloatAsState(if (expanded) 180f else 0f, animationSpec = tween(300))
                    Box(modifier = Modifier.rotate(rotation)) {
                        SImageView(painterResource(Res.drawable.chevron_up), colorFilter = ColorFilter.tint(orange))
                    }
                           },
            )
            // Leaves a 6 dp gap below the field inside the capped column.
            Spacer(modifier = Modifier.height(6.dp))
        }

        // Dismissing, such as with a tap outside, only closes the menu and reports no selection.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // With null or empty items the menu opens with no entries; duplicate strings stay
            // distinct because each one is reported by its position.
            items?.forEachIndexed { index, item ->
                DropdownMenuItem(
                    text = {
                        STextView(item)
                    },
                    onClick = {
                        onItemSelected(index)
                        expanded = false
                    },
                )
            }
        }

    }
}
