/*
 * Holds reusable composable lambdas that each draw one fixed text label, so the same instances can
 * be passed as content slots wherever these labels are needed.
 */
package com.midalio.home.categories.second

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.selvario.components.text.STextView

object ComposableSingletonsCategorySecondScreenKt {
    /**
     * The RowScope receiver means this lambda can only be used as a slot that supplies a row
     * scope.
     */
    val buyLambda: @Composable RowScope.() -> Unit = {
        STextView("Buy", color = MaterialTheme.colorScheme.primary)
    }

    val laterLambda: @Composable RowScope.() -> Unit = {
        STextView("Later", color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f))
    }

    /**
     * It has no receiver, so it fits slots that expect a plain composable.
     */
    val purchaseLambda: @Composable () -> Unit = {
        STextView("Purchase Package")
    }
}
