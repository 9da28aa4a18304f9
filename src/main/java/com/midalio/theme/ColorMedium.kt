package com.midalio.theme

import androidx.compose.ui.graphics.Color

/**
 * Medium-emphasis grey for secondary marks such as a struck-through price or a row's arrow.
 */
val ColorMedium = Color(0xFF757575)
