/*
 * Draws a screen header above optional page content. A Column starts below the status bar with a
 * 48dp bar holding a back arrow, an optional centred single-line title and an optional bold Submit
 * text button. Under the bar, a spinner shows while isLoading is true, and then the content lambda
 * runs in a padded column that can scroll.
 */
package com.selvario.components.titlebar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.arrow_left
import com.selvario.components.button.STextButton
import com.selvario.components.icon.SIconView
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import org.jetbrains.compose.resources.painterResource

/**
 * Only the content column uses horizontal, horizontalPadding, verticalPadding and scrollable; the
 * bar ignores them. When onSubmitClick is null, no Submit button is drawn.
 */
@Composable
fun STitleBar(
    modifier: Modifier = Modifier,
    title: String? = null,
    horizontal: Alignment.Horizontal = Alignment.Start,
    onBackClick: () -> Unit = {},
    verticalPadding: Dp = 0.dp,
    isLoading: Boolean = false,
    horizontalPadding: Dp = 16.dp,
    scrollable: Boolean = true,
    onSubmitClick: (() -> Unit)? = null,
    content: (@Composable ColumnScope.() -> Unit)? = null,
) {
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .statusBarsPadding(),
    ) {
        Box(
            modifier = Modifier.height(48.dp).fillMaxWidth(),
            contentAlignment = Alignment.TopCenter,
        ) {
            // The back target is drawn on every call, even when onBackClick keeps its empty
            // default. It is a 48dp box inset by 4dp and placed at the bar's start edge.
            Box(
                modifier =
                    Modifier
                        .align(Alignment.CenterStart)
                        .padding(4.dp)
                        .size(48.dp)
                        .sClickable {
                            onBackClick.invoke()
                        },
                contentAlignment = Alignment.Center,
            ) {
                SIconView(
                    painter = painterResource(Res.drawable.arrow_left),
                    contentDescription = "Go Back",
                    modifier = Modifier.align(Alignment.Center),
                )
            }

            // The 48dp horizontal padding on both sides keeps the title off the back box and keeps
            // it centred on the full bar width. A null title draws nothing.
            title?.let {
                STextView(
                    s = it,
                    style = MaterialTheme.typography.titleLarge,
                    align = TextAlign.Center,
                    maxLines = 1,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 48.dp).align(Alignment.Center),
                )
            }

            // The button is placed at the end edge with 12dp of end padding. Each tap calls the
            // given lambda.
            onSubmitClick?.let {
                STextButton(
                    s = "Submit",
                    style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold),
                    modifier = Modifier.align(Alignment.CenterEnd).padding(end = 12.dp),
                    onClick = { it.invoke() },
                )
            }
        }
        // With no content, the spinner box fills the remaining size and so centres the spinner on
        // the screen. With content, it takes only full width, and the content is laid out below
        // it.
        if (isLoading) {
            Box(
                modifier = if (content == null) Modifier.fillMaxSize() else Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgress()
            }
        }
        // The scroll state is remembered only when content exists, so it keeps its position across
        // recompositions.
        content?.let { content ->
            val scrollState = rememberScrollState()
            // imePadding comes before the padding and the scroll modifier, so the keyboard inset
            // lies outside the scrolling area. The 32dp spacing also separates the last child from
            // the trailing navigation-bar Spacer.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .imePadding()
                        .padding(horizontal = horizontalPadding, vertical = verticalPadding)
                        .then(if (scrollable) Modifier.verticalScroll(scrollState) else Modifier),
                verticalArrangement = Arrangement.spacedBy(32.dp),
                horizontalAlignment = horizontal,
                content = {
                    content.invoke(this)
                    Spacer(Modifier.navigationBarsPadding())
                },
            )
        }
    }
}
