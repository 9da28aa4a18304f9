/*
 * Holds three fixed text labels as composable lambdas stored once in a singleton, so every
 * reference shares the same lambda instance rather than building a new one.
 */
package com.midalio.home.categories.fourth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.selvario.components.text.STextView

object ComposableSingletonsCategoryFourthScreen {

    val buyLabelLambda: @Composable RowScope.() -> Unit = {
        STextView(
            s = "Buy",
            color = MaterialTheme.colorScheme.onPrimary
        )
    }

    /**
     * Uses the onSurface color at 60% alpha, so this label draws dimmer than the Buy label.
     */
    val laterLabelLambda: @Composable RowScope.() -> Unit = {
        STextView(
            s = "Later",
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
        )
    }

    /**
     * Has no RowScope receiver, unlike the two labels above, so it fits a plain composable slot
     * rather than a row-scoped one.
     */
    val purchasePackageLabelLambda: @Composable () -> Unit = {
        STextView("Purchase Package")
    }

}
