/*
 * Draws the live test screen's header and its scrollable question area from a LiveTestViewModel.
 * The header shows the current question number out of the total. For tests with a non-empty
 * duration, the header also either shows the remaining time or, while the timer-active flag is
 * set, calls for the test score. Below the header, the question at the current index cross-fades
 * in a vertically scrolled column, with a desktop scrollbar that shares the caller's ScrollState.
 * The question and answer callbacks are handed unchanged to the per-question renderer.
 */
package com.midalio.home.test

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.timer_new

import com.selvario.common.handler.time.formatElapsed
import com.selvario.components.icon.SIconView
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.text.STextView
import com.selvario.home.ui.test.viewmodel.LiveTestViewModel

import org.jetbrains.compose.resources.painterResource

/**
 * The ScrollState comes from the caller, so the caller owns the scroll position and it is not
 * reset when this object is rebuilt.
 */
internal class LiveTestQuestionColumnContent(
    private val model: LiveTestViewModel,
    private val state: ScrollState,
    private val onQuestion: (String) -> Unit,
    private val onAnswer: (String, String) -> Unit
) {
    /**
     * Called like a function from inside a column layout. It reads view model state during
     * composition, so changes to that state recompose the header and the question.
     */
    @Composable
    operator fun invoke(
        column: ColumnScope
    ) {
        Column {
            // The box spans the full width so the counter can sit at the start edge and the timer
            // at the end edge of one line.
            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                Row(
                    modifier = Modifier.align(Alignment.CenterStart),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    STextView(
                        s = "Question ",
                        modifier = Modifier.alpha(0.6f),
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.W800),
                        color = MaterialTheme.colorScheme.onBackground
                    )

                    // The index is zero-based and is shown plus one. For example, index 0 with
                    // numberOfQuestions 10 reads "Question 1/10".
                    val currentItem = model.currentIndexState.value
                    STextView(
                        s = "${currentItem + 1}",
                        modifier = Modifier.alpha(1f),
                        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.W900),
                        color = MaterialTheme.colorScheme.onBackground
                    )
                    STextView(
                        s = "/${model.numberOfQuestions}",
                        modifier = Modifier.alpha(0.6f),
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.W800),
                        color = MaterialTheme.colorScheme.onBackground
                    )
                }
                // The remaining time is only shown for tests that have a duration
                if (!model.testInfo.duration.isNullOrEmpty()) {
                    // While the timer-active flag is true, no timer row is drawn and only the
                    // score request runs.
                    if (model.timerActiveState) {
                        // Keyed on Unit, so getTestScore runs once each time this branch enters
                        // composition, not on every recomposition.
                        LaunchedEffect(Unit) {
                            model.getTestScore()
                        }
                    } else {
                        Row(
                            modifier = Modifier.align(Alignment.CenterEnd),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            SIconView(
                                painter = painterResource(Res.drawable.timer_new),
                                size = 32
                            )
                            Spacer(modifier = Modifier.width(6.dp))
                            // The text is formatElapsed applied to the string form of
                            // remainingTimeState, drawn in a fixed dark colour rather than a theme
                            // colour.
                            STextView(
                                s = formatElapsed(model.remainingTimeState.toString()),
                                modifier = Modifier.padding(top = 3.dp),
                                style = MaterialTheme.typography.labelSmall.copy(
                                    fontWeight = FontWeight.W800,
                                    fontSize = 16.sp
                                ),
                                color = Color(0xFF1B243B)
                            )
                        }
                    }
                }
            }
            // Separates the header from the question area.
            Spacer(modifier = Modifier.height(16.dp))
            Box {
                Column(
                    modifier = Modifier.verticalScroll(state)
                ) {
                    // Keyed on the current index. When the index changes, the old question fades
                    // out and the new one fades in at the same time, each over 200 ms.
                    AnimatedContent(
                        targetState = model.currentIndexState.value,
                        transitionSpec = {
                            fadeIn(animationSpec = tween(durationMillis = 200)) togetherWith
                                fadeOut(animationSpec = tween(durationMillis = 200))
                        }
                    ) { currentIndex ->
                        LiveTestQuestionItem(model, onQuestion, onAnswer).renderQuestionItem(this, currentIndex)
                    }
                }
                // The scrollbar sits in the outer box, outside the scrolled column, so it stays
                // pinned to the right edge. It reads the same ScrollState, so its thumb follows
                // the column's scroll position.
                setDesktopScrollbar(
                    state = state,
                    modifier = Modifier.align(Alignment.CenterEnd)
                )
            }
        }
    }
}
