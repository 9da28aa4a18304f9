/*
 * Holds one grid-item lambda that draws an empty 24dp square, for use as fixed spacing among items
 * in a lazy grid.
 */
package com.midalio.home.contact

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletons {

  val spacerContent: @Composable LazyGridItemScope.() -> Unit = {
    Spacer(
      modifier = Modifier.size(24.dp)
    )
  }
}
