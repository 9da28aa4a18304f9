/*
 * Holds ready-made composable lambdas for one screen: text for row-scoped button content, plus a
 * centered progress indicator and a bottom spacer for lazy lists. Since they are vals on an
 * object, each lambda is created once and reused across recompositions. Their receiver types
 * decide where they can go: RowScope ones into Row-like content slots, LazyItemScope ones as lazy
 * list item content.
 */
package com.midalio.home.categories.newsecond

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView

object NewCategorySecondScreenComposables {

    /**
     * A no-op slot for parameters that need composable content but should draw nothing.
     */
    val emptyContent: @Composable () -> Unit = {}

    val buyText: @Composable (RowScope.() -> Unit) = {
        STextView(
            s = "Buy",
            color = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * Tinted onBackground at 60% alpha, so it reads as the quieter option beside buyText's primary
     * color.
     */
    val laterText: @Composable (RowScope.() -> Unit) = {
        STextView(
            s = "Later",
            color = MaterialTheme.colorScheme.onBackground.copy(
                alpha = 0.6f
            )
        )
    }

    val purchasePackageText: @Composable () -> Unit = {
        STextView(s = "Purchase Package")
    }

    /**
     * Inside a vertically scrolling lazy list the height is unbounded, so fillMaxSize fills only
     * the width; the 12dp top and bottom padding give the centered spinner its vertical room.
     */
    val loadingItem: @Composable (LazyItemScope.() -> Unit) = {
        Box(
            modifier = Modifier.fillMaxSize()
                .padding(
                    top = 12.dp,
                    bottom = 12.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            CircularProgress()
        }
    }

    /**
     * The Spacer has no content, so its height is only the navigation bar inset plus 48dp, which
     * lets the last list entry scroll clear of the system bar.
     */
    val spacerItem: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(bottom = 48.dp)
        )
    }

    /**
     * Laid out like loadingItem: a centered CircularProgress with 12dp vertical padding.
     */
    val progressItem: @Composable (LazyItemScope.() -> Unit) = {
        Box(
            modifier = Modifier.fillMaxSize()
                .padding(
                    top = 12.dp,
                    bottom = 12.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            CircularProgress()
        }
    }

    /**
     * Same sizing as spacerItem: navigation bar inset plus 48dp.
     */
    val bottomSpacerItem: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(
                    bottom = 48.dp
                )
        )
    }

    /**
     * Laid out like loadingItem and progressItem.
     */
    val progressItemLate: @Composable (LazyItemScope.() -> Unit) = {
        Box(
            modifier = Modifier.fillMaxSize()
                .padding(
                    top = 12.dp,
                    bottom = 12.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            CircularProgress()
        }
    }

    /**
     * Same sizing as spacerItem and bottomSpacerItem.
     */
    val footerSpacerItem: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(
                    bottom = 48.dp
                )
        )
    }

}
