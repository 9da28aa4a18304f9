/*
 * Holds fixed composable content for a purchase prompt as private top-level lambdas, so each
 * instance is built once and captures no state.
 */
package com.midalio.home.categories.first

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvario.components.text.STextView

/**
 * Last lazy-list item, adding the navigation bar inset plus 24 dp of space at the bottom.
 */
private val LazyItemSpacerLambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.navigationBarsPadding().padding(bottom = 24.dp))
}

private val BuyButtonLambda: @Composable RowScope.() -> Unit = {
    STextView(s = "Buy", color = MaterialTheme.colorScheme.onPrimary)
}

/**
 * The Later label is drawn with onSurface at 60% alpha, so it reads dimmer than the Buy label.
 */
private val LaterButtonLambda: @Composable RowScope.() -> Unit = {
    STextView(s = "Later", color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
}

private val PurchasePackageLambda: @Composable () -> Unit = {
    STextView(s = "Purchase Package")
}
