/*
 * Shows a test result: the score state from the view model (Koin-supplied by default) is turned
 * into a ratio of obtained to total marks inside a LaunchedEffect, and that ratio picks a headline
 * and a description. The layout puts a ringed circular badge with the formatted score and the two
 * messages inside a title bar. A button below the title bar passes the view model's questionsJson
 * string to the caller.
 */
package com.midalio.home.score

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selvario.common.handler.formatting.formatFloat
import com.selvario.components.button.SButton
import com.selvario.components.card.SCard
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.home.ui.score.viewmodel.TestScoreViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun TestScoreScreen(
    model: TestScoreViewModel = koinViewModel(),
    onSolutionsRequested: (String) -> Unit = {},
    onBack: () -> Unit = {}
) {
    // Both texts start empty and stay empty until the effect finds a non-null obtained mark. Plain
    // remember keeps them across recompositions only.
    val description = remember { mutableStateOf("") }
    val resultMessage = remember { mutableStateOf("") }

    // Calculate message/description when the obtained mark changes
    LaunchedEffect(model.getScoreState().value?.totalMarksObtained) {
        // The ratio falls back to 0f when either mark is null. A null total exits only this run
        // block through return@run. For example, 7 obtained out of 10 gives 0.7.
        val relativeScore = run {
            val totalObtainableMarks = model.getScoreState().value?.totalMarks ?: return@run 0f
            model.getScoreState().value?.totalMarksObtained?.div(totalObtainableMarks)
        } ?: 0f

        // This check comes after the ratio is computed. With no obtained mark, the effect returns
        // without touching the messages, so they keep their earlier values (empty on the first
        // run).
        if (model.getScoreState().value?.totalMarksObtained == null)
            return@LaunchedEffect

        // Branches are checked from highest to lowest, so the first match wins and both bounds are
        // inclusive. For example, 8 of 10 (0.8) gives "Congratulations!", 5 of 10 (0.5) gives
        // "Great Job!", and 4 of 10 (0.4) gives "Good effort!".
        when {
            relativeScore >= 0.8 -> {
                resultMessage.value = "Congratulations!"
                description.value = "Yay! You Did it. Great Job!"
            }

            relativeScore >= 0.5 -> {
                resultMessage.value = "Great Job!"
                description.value = "You can do even better next time!"
            }

            else -> {
                resultMessage.value = "Good effort!"
                description.value = "Now, challenge yourself to do even better next time!"
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {

        // weight(1f) lets the title bar take all the column height the button does not use. This
        // keeps the button at the bottom.
        STitleBar(
            modifier = Modifier.weight(1f),
            title = "Test Score",
            onBackClick = onBack
        ) {
            Spacer(modifier = Modifier.height(16.dp))

            // The outer light circle and the inner dark circle, inset by 12dp, draw as a ring
            // around the score.
            SCard(
                modifier = Modifier
                    .padding(32.dp)
                    .align(Alignment.CenterHorizontally),
                containerColor = Color(0xFFF86C6A),
                Color(0xFFF86C6A),
                shape = CircleShape
            ) {
                SCard(
                    modifier = Modifier
                        .padding(12.dp),
                    containerColor = Color(0xFFAD0B09),
                    shape = CircleShape
                ) {
                    // A fixed 187dp clipped box centres the label and score inside the inner
                    // circle.
                    Column(
                        modifier = Modifier
                            .size(187.dp)
                            .clip(CircleShape),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        STextView(
                            s = "Your Score",
                            style = MaterialTheme.typography.titleLarge.copy(
                                fontWeight = FontWeight.Normal
                            ),
                            color = MaterialTheme.colorScheme.primary
                        )

                        Spacer(modifier = Modifier.height(6.dp))

                        // The score line is drawn only once an obtained mark exists. The total is
                        // formatted the same way, with 2 passed to formatFloat.
                        if (model.getScoreState().value?.totalMarksObtained != null)
                            STextView(
                                s = "${
                                    formatFloat(
                                        model.getScoreState().value?.totalMarksObtained,
                                        2
                                    )
                                }/${formatFloat(model.getScoreState().value?.totalMarks, 2)}",
                                style = MaterialTheme.typography.headlineSmall.copy(
                                    fontWeight = FontWeight.Bold
                                ),
                                color = MaterialTheme.colorScheme.primary
                            )

                    }
                }
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // These texts read the remembered state, so they recompose when the effect assigns
                // new messages.
                STextView(
                    s = resultMessage.value,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontWeight = FontWeight.Bold
                    )
                )

                Spacer(modifier = Modifier.height(8.dp))

                STextView(
                    s = description.value,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = MaterialTheme.typography.bodyLarge.copy(
                        fontWeight = FontWeight.Normal
                    ),
                    align = TextAlign.Center
                )
            }
        }

        // navigationBarsPadding keeps the button clear of the system navigation bar. Width is set
        // to 80% before the inner padding is applied.
        SButton(
            "See Solutions",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .navigationBarsPadding()
                .fillMaxWidth(0.8f)
                .padding(16.dp)
                .padding(bottom = 50.dp),
        ) {
            // Nothing is sent to the callback except the view model's questionsJson string, read
            // at the time of the click.
            onSolutionsRequested(model.questionsJson)
        }
    }
}
