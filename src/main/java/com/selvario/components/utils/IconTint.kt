package com.selvario.components.utils

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter

/**
 * Icon tints that follow the theme, for SIconView/SImageView filters.
 */
@Composable
fun iconTintPrimary(): ColorFilter? = ColorFilter.tint(MaterialTheme.colorScheme.primary)

@Composable
fun iconTintOnBackground(): ColorFilter? = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)

val orange = Color(0xFFFF9800)
