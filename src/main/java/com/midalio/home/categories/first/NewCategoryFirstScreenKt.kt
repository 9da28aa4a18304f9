/*
 * Holds the lazy-list bottom spacer as a private top-level lambda, so it is built once.
 */
package com.midalio.home.categories.first

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Adds the navigation bar inset plus 24 dp below the last list item.
 */
private val LazyItemSpacerLambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.navigationBarsPadding().padding(bottom = 24.dp))
}
