/*
 * Draws a screen header as a column inset by safe content padding: a fixed-height top row that
 * layers an optional back button, an optional centered one-line title and optional center content,
 * then an optional centered spinner, then caller-supplied extra content.
 */
package com.selvario.components.titlebar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.arrow_left

import com.selvario.components.icon.SIconView
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView

import org.jetbrains.compose.resources.painterResource

@Composable
fun SSimpleTitleBar(
    modifier: Modifier = Modifier,
    title: String? = null,
    horizontal: Alignment.Horizontal = Alignment.Start,
    onBackClick: (() -> Unit)? = null,
    startSpacing: Dp = 0.dp,
    endSpacing: Dp = 16.dp,
    centerContent: (@Composable (() -> Unit))? = {},
    showProgress: Boolean = false,
    gridContent: (LazyGridScope.() -> Unit)? = null,
    extraContent: @Composable () -> Unit = {},
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .safeContentPadding()
    ) {
        // Height 48dp with 12dp bottom padding leaves 36dp for children, and as Box children they
        // overlap, with later ones drawn on top.
        Box(
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth()
                .padding(bottom = 12.dp)
        ) {
            // Shown only when a callback is given; the 48dp touch target sits at the start edge
            // and clicks go through sClickable.
            if (onBackClick != null) Box(
                modifier = Modifier.align(Alignment.CenterStart).padding(4.dp).size(48.dp)
                    .sClickable { onBackClick() }, contentAlignment = Alignment.Center,
            ) {
                SIconView(
                    painter = painterResource(Res.drawable.arrow_left),
                    modifier = Modifier.align(Alignment.Center),
                    contentDescription = "Go Back",
                )
            }
            // Equal 48dp padding on both sides keeps the title clear of the back button while
            // leaving it centered in the full width.
            if (title != null) STextView(
                s = title,
                modifier = Modifier.fillMaxWidth().align(Alignment.Center)
                    .padding(start = 48.dp, end = 48.dp),
                style = MaterialTheme.typography.titleLarge,
                align = TextAlign.Center,
                maxLines = 1,
            )
            // Drawn last, so it overlays the title; null skips it and the default empty lambda
            // draws nothing.
            centerContent?.invoke()
        }
        // fillMaxSize lets the spinner area take all remaining space the parent allows.
        if (showProgress) Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgress()
        }
        // Always placed last, below the spinner when it is shown.
        extraContent()
    }
}
