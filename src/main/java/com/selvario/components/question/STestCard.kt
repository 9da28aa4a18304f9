/*
 * Renders one multiple-choice question as a Compose layout: the question text, an optional
 * tappable image, one card per option, and an explanation panel once the question is answered.
 * STestCard and STestCardLive each read the question from the response and pass its options,
 * answer id and an unanswered flag to their option handler. They wrap the handler's (id, index)
 * callback so it also carries the question number. The handlers colour each option from that flag,
 * the option's id and userSelectedId, and the answer id, and report taps only while the flag is
 * true. Nothing is remembered here, so a tap changes the display only after the caller updates
 * userSelectedId or selected in the response and recomposes.
 */
package com.selvario.components.question

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.card_back
import com.selvario.components.card.SCard
import com.selvario.components.image.SImageView
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.SRichText
import com.selvario.components.text.STextView
import com.selvario.models.content.Option
import com.selvario.models.content.StudyQuestionListResponse
import com.selvario.video.test.testSoundPlayer

/**
 * Lays out one question. isUnanswered comes from question.selected: it is true when selected is
 * false. It is false when selected is true, when selected is null, or when the question itself is
 * null. So a question without the flag is drawn as already answered, with the answer revealed and
 * taps ignored. The explanation card appears only when selected is true and solution is non-empty.
 */
@Composable
fun STestCard(
    questionNumber: Int?,
    totalQuestions: Int?,
    response: StudyQuestionListResponse,
    onSubmit: (String, String) -> Unit,
    onMediaClick: (String) -> Unit,
    onOptionClick:(questionNumber: Int, selectedOptionId: String, selectedOptionIndex: Int) -> Unit,
) {
    // response.question may be null. Every read below falls back to an empty string or an empty
    // list, so a null question renders a blank title and no options instead of failing.
    val question = response.question
    Column {
        // Question
        Spacer(Modifier.size(16.dp))
        SRichText(
            text = (question?.question ?: ""),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
        )
        // isNullOrEmpty on the chained nullable covers a null question, a null media string and an
        // empty media string, so the image block is skipped in all three cases.
        if (!question?.media.isNullOrEmpty()) {
            Spacer(Modifier.size(12.dp))
            // The later size(120.dp) is measured inside the exact width that fillMaxWidth sets.
            // The image therefore ends up as wide as the column and 120dp tall, cropped to fill.
            SImageViewAsync(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
                    .size(120.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .sClickable {
                        // Handle image click
                        question?.media?.let {
                            // The let re-checks media for null because the lambda reads the
                            // nullable question again at tap time. It passes the raw media string
                            // on to the caller.
                            onMediaClick(it)

                        }
                    },
                model = question?.media ?: "",
                scale = ContentScale.Crop
            )
        }
        Column {

            Spacer(Modifier.size(32.dp))
            Divider(
                modifier = Modifier.alpha(0.1f),
                color = Color(0xFF1B243B)
            )
            Spacer(Modifier.size(32.dp))
            // The wrapper adds the question number to the handler's (id, index) pair; a null
            // questionNumber is reported as 0.
            SOptionHandler(
                options = (question?.options ?: emptyList()),
                answer = (question?.answer ?: ""),
                onOptionClick = { selectedOptionId, selectedOptionIndex ->
                    onOptionClick(questionNumber ?: 0, selectedOptionId, selectedOptionIndex)
                },
                isUnanswered = question?.selected?.not() ?: false
            )

            // Comparing with true also proves that question is non-null, which lets the block
            // below read question.solution and solutionMedia without safe calls.
            if (question?.selected == true) {
                val solutionText = question.solution
                if (!solutionText.isNullOrEmpty()) {
                    Spacer(Modifier.size(32.dp))
                    SCard(modifier = Modifier
                        .fillMaxWidth()
                        .shadow(3.dp, RoundedCornerShape(12.dp))
                        .graphicsLayer(clip = false),
                        Color.White,
                        Color(0xFF759BFF).copy(alpha = 0.07f)
                    ) {
                        // The Box sizes itself to the text column. matchParentSize makes the
                        // card_back image take that size without enlarging the box, so the image
                        // serves as a background behind the explanation.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            SImageView(
                                painter = painterResource(Res.drawable.card_back),
                                modifier = Modifier.matchParentSize()
                            )
                            Column(
                                modifier = Modifier
                                    .padding(12.dp)
                                    .fillMaxWidth()
                            ) {
                                STextView(
                                    s = "Explanation",
                                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium)
                                )
                                Spacer(Modifier.size(12.dp))
                                // The solution image is optional. When present it sits between the
                                // heading and the text, with its own 12dp gap below.
                                if (!question.solutionMedia.isNullOrEmpty()) {
                                    SImageViewAsync(model = question.solutionMedia)
                                    Spacer(Modifier.size(12.dp))
                                }
                                SRichText(
                                    text = solutionText
                                )

                            }
                        }
                    }
                    Spacer(Modifier.size(12.dp))
                }
            }
        }
    }
}


/**
 * Draws one card per option. isUnanswered switches between two modes: while it is true, only the
 * user's current pick is highlighted and taps are reported. Once it is false, the answer is
 * revealed and taps are ignored.
 */
@Composable
fun SOptionHandler(
    options: List<Option>,
    answer: String,
    onOptionClick:(selectedOptionId: String, selectedOptionIndex: Int) -> Unit,
    isUnanswered:Boolean = false
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // index is the option's position in the list and is sent back with its id. Both branches
        // of isSelected compare userSelectedId with id, so the value is the same in either mode.
        // An option whose id and userSelectedId are both null counts as selected.
        options.forEachIndexed { index, option ->
            val isSelected = if (isUnanswered)
                option.userSelectedId == option.id
            else
                option.id == option.userSelectedId

            // The first matching branch wins. Take answer "b" and options a, b, c, where only a
            // has userSelectedId equal to its own id. While unanswered, a is dark and b and c are
            // grey; once answered, a is red, b green and c grey. If the user picked the answer
            // itself, that option takes the green branch, because it is checked before red.
            val cardColor = when {
                isSelected && isUnanswered -> Color(0xFF1B243B)
                !isUnanswered && option.id == answer -> Color(0xFF11AC5C)
                !isUnanswered && option.id != answer && option.userSelectedId == option.id -> Color(0xFFC00909)
                else -> Color(0xFFDDDFEC)
            }
            // Text is white on each of the three coloured cards and falls back to the theme's
            // onSurface on the grey one. This mirrors the branches of cardColor.
            val textColor = when {
                isSelected && isUnanswered -> Color(0xFFFFFFFF)
                !isUnanswered && option.id == answer -> Color(0xFFFFFFFF)
                !isUnanswered && option.id != answer && option.userSelectedId == option.id -> Color(0xFFFFFFFF)
                else -> MaterialTheme.colorScheme.onSurface
            }

            // The whole card is the touch target. A tap forwards the option id, or an empty string
            // for a null id, together with its index, and only while unanswered.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .sClickable {
                        if (isUnanswered) onOptionClick(option.id ?: "", index)
                    },
                colors = CardDefaults.cardColors(
                    containerColor = cardColor
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 3.dp)
            ) {
                Row(
                    modifier = Modifier.padding(vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A selected option always lands on the dark, green or red card, so the
                    // selected radio is white while unselected ones follow textColor. The disabled
                    // colours repeat the enabled ones, so turning input off leaves the radio
                    // looking the same.
                    RadioButton(
                        selected = isSelected,
                        onClick = { if (isUnanswered) onOptionClick(option.id ?: "", index) }, // disable manual clicking
                        enabled = false,
                        colors = RadioButtonDefaults.colors(
                            selectedColor = Color.White,
                            unselectedColor = textColor,
                            disabledSelectedColor = Color.White,
                            disabledUnselectedColor = textColor
                        )
                    )
                    Spacer(Modifier.width(12.dp))
                    SRichText(
                        text = (option.option ?: ""),
                        style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
                        color = textColor
                    )
                }
            }
        }
    }
}

/**
 * Same layout as STestCard with an isLive switch. With isLive false, the handler gets isUnanswered
 * true regardless of selected. Options then stay tappable, only the current pick is highlighted,
 * the answer is never revealed and the explanation is not drawn. With isLive true it behaves like
 * STestCard, plus the handler plays a result sound on each pick.
 */
@Composable
fun STestCardLive(
    questionNumber: Int?,
    totalQuestions: Int?,
    isLive:Boolean = false,
    response: StudyQuestionListResponse,
    onMediaClick: (String) -> Unit,
    onSubmit: (String, String) -> Unit = { _, _ -> },
    onOptionClick:(questionNumber: Int, selectedOptionId: String, selectedOptionIndex: Int) -> Unit,

) {
    val question = response.question
    Column {
        Spacer(Modifier.size(16.dp))
        // Question
        SRichText(
            text = (question?.question ?: ""),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
        )
        if (!question?.media.isNullOrEmpty()) {
            Spacer(Modifier.size(12.dp))
            SImageViewAsync(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
                    .size(120.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .sClickable {
                        // Handle image click
                        question?.media?.let {
                            onMediaClick(it)
                        }
                    },
                model = question?.media ?: "",
                scale = ContentScale.Crop
            )
        }
        Column {
            Spacer(Modifier.size(32.dp))
            Divider(
                modifier = Modifier.alpha(0.1f),
                color = Color(0xFF1B243B)
            )
            Spacer(Modifier.size(32.dp))
            // Example: a question with selected true is drawn in green and red when isLive is
            // true, but still as unanswered when isLive is false. isLive is passed down so the
            // handler knows whether to play the sound.
            SOptionHandlerLive(
                options = (question?.options ?: emptyList()),
                isLive= isLive,
                answer = (question?.answer ?: ""),
                onOptionClick = { selectedOptionId, selectedOptionIndex ->
                    onOptionClick( questionNumber ?: 0, selectedOptionId, selectedOptionIndex)
                },
                isUnanswered = if(isLive) (question?.selected?.not() ?: false) else true
            )

            // The explanation is gated twice: first on live mode, then on selected being true with
            // a non-empty solution.
            if(isLive)
            {
                if (question?.selected == true) {
                    val solutionText = question.solution
                    if (!solutionText.isNullOrEmpty()) {
                        Spacer(Modifier.size(32.dp))
                        SCard(modifier = Modifier
                            .fillMaxWidth()
                            .shadow(3.dp, RoundedCornerShape(12.dp))
                            .graphicsLayer(clip = false),
                            Color.White,
                            Color(0xFF759BFF).copy(alpha = 0.07f)
                        ) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight(),
                                contentAlignment = Alignment.TopStart
                            ) {
                                SImageView(
                                    painter = painterResource(Res.drawable.card_back),
                                    modifier = Modifier.matchParentSize()
                                )
                                Column(
                                    modifier = Modifier
                                        .padding(12.dp)
                                        .fillMaxWidth()
                                ) {
                                    STextView(
                                        s = "Explanation",
                                        style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium)
                                    )
                                    Spacer(Modifier.size(12.dp))
                                    if (!question.solutionMedia.isNullOrEmpty()) {
                                        SImageViewAsync(model = question.solutionMedia)
                                        Spacer(Modifier.size(12.dp))
                                    }
                                    SRichText(
                                        text = solutionText
                                    )

                                }
                            }
                        }
                        Spacer(Modifier.size(12.dp))
                    }
                }
            }


        }
    }

}

/**
 * Follows the same colouring rules as SOptionHandler. It differs in two ways: its RadioButton
 * accepts taps, and when isLive is set, each reported pick first calls testSoundPlayer with
 * whether the tapped id equals answer. A null id compared with a non-empty answer gives false.
 */
@Composable
fun SOptionHandlerLive(
    options: List<Option>,
    isLive:Boolean = false,
    answer: String,
    onOptionClick:(selectedOptionId: String, selectedOptionIndex: Int) -> Unit,
    isUnanswered:Boolean = false
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        options.forEachIndexed { index, option ->
            val isSelected = if (isUnanswered)
                option.userSelectedId == option.id
            else
                option.id == option.userSelectedId

            // Identical to the table in SOptionHandler. When called from STestCardLive with isLive
            // false, isUnanswered is always true, so only the dark branch and the grey fallback
            // can be reached.
            val cardColor = when {
                isSelected && isUnanswered -> Color(0xFF1B243B)
                !isUnanswered && option.id == answer -> Color(0xFF11AC5C)
                !isUnanswered && option.id != answer && option.userSelectedId == option.id -> Color(0xFFC00909)
                else -> Color(0xFFDDDFEC)
            }
            val textColor = when {
                isSelected && isUnanswered -> Color(0xFFFFFFFF)
                !isUnanswered && option.id == answer -> Color(0xFFFFFFFF)
                !isUnanswered && option.id != answer && option.userSelectedId == option.id -> Color(0xFFFFFFFF)
                else -> MaterialTheme.colorScheme.onSurface
            }

            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .sClickable {
                        // Once the question counts as answered, neither the card nor its radio
                        // reacts, so no second sound or callback fires for the same question.
                        if (isUnanswered) {
                            if (isLive) {
                                // The sound plays before the callback and is based on whether this
                                // option's id equals answer. Taps on the RadioButton do the same.
                                testSoundPlayer(option.id == answer)
                            }
                            onOptionClick(
                                option.id ?: "",
                                index
                            )
                        }
                    },
                colors = CardDefaults.cardColors(
                    containerColor = cardColor
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 3.dp)
            ) {
                Row(
                    modifier = Modifier.padding(vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This RadioButton is enabled, so tapping it also reports the pick while
                    // unanswered. In live mode that path plays the same result sound before
                    // calling onOptionClick.
                    RadioButton(
                        selected = isSelected,
                        onClick = { if (isUnanswered) { if (isLive) testSoundPlayer(option.id == answer); onOptionClick(option.id ?: "", index) } },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = Color.White,
                            unselectedColor = textColor
                        )
                    )
                    Spacer(Modifier.width(12.dp))
                    SRichText(
                        text = (option.option ?: ""),
                        style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
                        color = textColor
                    )
                }
            }
        }
    }
}
