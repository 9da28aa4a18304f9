/*
 * Keeps two fixed lazy-list item lambdas, a top spacer and a bottom spacer, as vals of an object,
 * so each lambda is built once and the same instance is reused across recompositions.
 */
package com.midalio.home.transaction

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Static composable list items shared by the transaction list screen. */
internal object `ComposableSingletons$TransactionListScreenKt` {

        /**
         * A Spacer with no size of its own, so its height comes only from the 24 dp top padding.
         */
        val lambda1: @Composable LazyItemScope.() -> Unit = {
            Spacer(modifier = Modifier.Companion.padding(top = 24.dp))
        }

        /**
         * Height is the system navigation-bar inset plus 24 dp, so the last list content can
         * scroll clear of the bar.
         */
        val lambda2: @Composable LazyItemScope.() -> Unit = {
            Spacer(modifier = Modifier.Companion.navigationBarsPadding().padding(bottom = 24.dp))
        }
}
