/*
 * Draws the down-arrow "Next" icon, white while a later page exists and gray on the last one; with
 * 5 pages, index 4 is gray.
 */
package com.selvario.common.handler.pdfrender

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun BottomNavNextIcon(currentIndex: Int, pageCount: Int) {
    Icon(
        Icons.Filled.KeyboardArrowDown, "Next", tint = if (currentIndex < pageCount - 1) Color.White else Color.Gray
    )
}
