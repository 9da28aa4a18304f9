/*
 * Keeps fixed composable lambdas for a video screen's purchase content as vals of an object, so
 * each is created once and reused instead of rebuilt on recomposition. They cover a list gap, a
 * tinted PDF icon, two action labels and a title. The labels take a RowScope receiver, so they can
 * only be invoked inside a Row-scoped content slot. The icon and title take no receiver and fit
 * any composable slot.
 */
package com.midalio.home.video

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.small_pdf

import com.selvario.components.icon.SIconView
import com.selvario.components.text.STextView
import com.selvario.components.utils.iconTintOnBackground

/** Static composable content shared by the video screen. */
internal object `ComposableSingletons$NewVideoScreenKt` {

        /**
         * Modifier.size makes a 16 dp square, so the gap is 16 dp whichever direction the list
         * scrolls.
         */
        val lambda1: @Composable LazyItemScope.() -> Unit = {
            Spacer(modifier = Modifier.size(16.dp))
        }

        /**
         * Padding adds 12 dp on every side of the icon, and the filter from iconTintOnBackground
         * sets its tint.
         */
        val lambda2: @Composable () -> Unit = { SIconView(
            painter = org.jetbrains.compose.resources.painterResource(Res.drawable.small_pdf),
            modifier = Modifier.padding(12.dp),
            size = 24,
            filter = iconTintOnBackground()
        ) }

        /**
         * The primary colour sets this label apart from the dimmer "Later" label below.
         */
        val lambda3: @Composable RowScope.() -> Unit = { STextView(
            s = "Buy",
            color = MaterialTheme.colorScheme.primary
        ) }

        /**
         * onBackground at alpha 0.6 renders this label at 60% opacity, dimmer than the
         * primary-coloured "Buy" label.
         */
        val lambda4: @Composable RowScope.() -> Unit = { STextView(
            s = "Later",
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
        ) }

        val lambda5: @Composable () -> Unit = { STextView("Purchase Package") }
}
