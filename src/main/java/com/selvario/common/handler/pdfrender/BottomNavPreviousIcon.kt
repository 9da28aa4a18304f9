/*
 * Draws the up-arrow "Previous" icon, white on any page after the first and gray at index 0, where
 * no earlier page exists.
 */
package com.selvario.common.handler.pdfrender

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun BottomNavPreviousIcon(currentIndex: Int) {
    Icon(
        Icons.Filled.KeyboardArrowUp, "Previous", tint = if (currentIndex > 0) Color.White else Color.Gray
    )
}
