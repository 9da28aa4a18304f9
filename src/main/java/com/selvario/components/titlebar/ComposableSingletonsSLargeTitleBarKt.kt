/*
 * Holds two fixed composable lambdas as shared values: a full-width box with a centered medium
 * title, and a back-arrow icon.
 */
package com.selvario.components.titlebar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

internal object ComposableSingletonsSLargeTitleBarKt {
  /**
   * The box fills the width, so the centered alignment places the title in the middle of the whole
   * row.
   */
  val centeredTitle: @Composable () -> Unit = {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
      Text(text = "Centered Title", textAlign = TextAlign.Center, style = MaterialTheme.typography.titleMedium)
    }
  }

  /**
   * The auto-mirrored arrow points the other way in right-to-left layouts.
   */
  val backIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Localized description")
  }
}
