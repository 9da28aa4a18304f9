/*
 * Holds the test list screen's fixed composable content as vals on one object, so each lambda is
 * created once and the same instance is returned whenever it is read. The object keeps no state
 * and needs no call order. Row-scoped lambdas fill row slots with text, and item-scoped ones serve
 * as list entries.
 */
package com.midalio.home.testlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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

// Composable lambdas shared by the test list screen.
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsTestListScreen {
    /**
     * Renders nothing, for a slot that must be filled but stays empty.
     */
    val `lambda-1`: @Composable () -> Unit = {}

    val `lambda-2`: @Composable RowScope.() -> Unit = {
        STextView("Buy", color = MaterialTheme.colorScheme.primary)
    }

    /**
     * Drawn in onSurface at 60% alpha, so it reads dimmer than the primary-colored Buy text.
     */
    val `lambda-3`: @Composable RowScope.() -> Unit = {
        STextView(
            "Later",
            color = MaterialTheme.colorScheme.onSurface.copy(
                alpha = 0.6f,
            ),
        )
    }

    val `lambda-4`: @Composable () -> Unit = {
        STextView("Purchase Package")
    }

    // Loading indicator shown as a list item.
    val `lambda-5`: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp, bottom = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The full-width box centers the spinner horizontally, and the 12 dp top and bottom
            // padding makes the item 24 dp taller than the indicator.
            CircularProgress()
        }
    }

    // Bottom spacing below the list content.
    val `lambda-6`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.navigationBarsPadding().padding(bottom = 48.dp))
    }
}
