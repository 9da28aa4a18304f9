package com.midalio.home.solutionlist

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Each spacer lambda is held in a val of this object, so the same instance is reused on every
 * recomposition.
 */
internal object ComposableSingletonsSolutionListScreen {
    // Gap above the first list entry
    val topSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.padding(top = 16.dp))
    }

    // Gap below the last list entry, kept clear of the window insets
    val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.navigationBarsPadding().padding(bottom = 24.dp))
    }
}
