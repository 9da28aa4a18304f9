/*
 * Supplies two stateless lazy-list item lambdas, each a 12 dp vertical spacer, for placing around
 * the suggested packages.
 */
package com.midalio.home.store

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Because this is an object, each lambda is created once and every caller reuses the same
 * instance.
 */
internal object ComposableSingletonsStoreScreen {
    // Gap before the suggested packages
    val spacerBeforeSuggestions: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(12.dp))
    }

    // Gap after the suggested packages
    val spacerAfterSuggestions: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(12.dp))
    }
}
