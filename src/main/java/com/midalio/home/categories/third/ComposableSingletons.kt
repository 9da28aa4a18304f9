/*
 * Holds prebuilt composable lambdas for two button contents and a label; each is an object
 * property, so it is created once and every caller shares the same instance.
 */
package com.midalio.home.categories.third

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.selvario.components.text.STextView

object ComposableSingletons {

  /**
   * The onSurface color at 0.6 alpha makes this label dimmer than the primary-colored Buy label.
   */
  val laterButtonContent: @Composable RowScope.() -> Unit = {
    STextView(
      s = "Later",
      color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
    )
  }

  val buyButtonContent: @Composable RowScope.() -> Unit = {
    STextView(s = "Buy", color = MaterialTheme.colorScheme.primary)
  }

  val purchaseLabelContent: @Composable () -> Unit = {
    STextView(s = "Purchase Package")
  }
}
