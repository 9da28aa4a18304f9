/*
 * Holds two shared composable lambdas, both of which emit no content.
 */
package com.selvario.components.titlebar

import androidx.compose.runtime.Composable

internal object ComposableSingletonsSSimpleTitleBarKt {
  val firstEmptyContent: @Composable () -> Unit = {}

  val secondEmptyContent: @Composable () -> Unit = {}
}
