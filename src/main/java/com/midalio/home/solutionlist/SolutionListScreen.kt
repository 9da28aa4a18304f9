/*
 * Shows a scrollable list of a quiz's answered questions under a titled bar, with one card for
 * each entry in the view model's solutionListUI value. Each card has a numbered badge, green when
 * userAnswer equals correctAnswer and red otherwise, and up to three lines of the question text.
 * Tapping the card or either layer of the badge encodes that entry as JSON and passes the string
 * to onSendResponse. The back action calls onBack, and a desktop scrollbar reads the same list
 * state as the list, so the two stay in step.
 */
package com.midalio.home.solutionlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selvario.components.card.SCard
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.home.ui.solutionlist.viewmodel.SolutionListViewModel
import com.selvario.models.content.StudyQuestionListResponse
import kotlinx.serialization.json.Json
import org.koin.compose.viewmodel.koinViewModel

/**
 * The view model defaults to one supplied by Koin, and both callbacks default to doing nothing, so
 * callers only pass what they need.
 */
@Composable
fun SolutionListScreen(
    viewModel: SolutionListViewModel = koinViewModel(),
    onSendResponse : (String) -> Unit = {},
    onBack: () -> Unit = {}
) {
    // This state is remembered across recompositions and is shared by the LazyColumn and the
    // scrollbar, so both report the same scroll position.
    val listState = rememberLazyListState()

    STitleBar(
        title = "Test Solution",
        onBackClick = onBack,
        scrollable = false
    ) {
        // The Box lets the scrollbar be drawn over the list's right edge instead of taking space
        // beside it.
        Box {
            LazyColumn(state = listState) {
                // This spacer and the one at the end pad the top and bottom of the list by 8dp
                // without adding padding to each card.
                item { Spacer(modifier = Modifier.height(8.dp)) }

                // A null list shows no cards. Each item is keyed by its id, or by its position
                // when the id is null, so an entry at position 2 with no id gets key 2. Keys must
                // stay distinct across the list.
                itemsIndexed(
                    viewModel.solutionListUI.value ?: emptyList(),
                    key = { index, response -> response.id ?: index }) { index, response ->
                    Column {
                        // Clicking the card encodes the whole response with its generated
                        // serializer. Whoever receives the string must decode it with
                        // StudyQuestionListResponse's serializer.
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .sClickable {
                                    onSendResponse(Json.encodeToString(StudyQuestionListResponse.serializer(), response))
                                },
                            shape = RoundedCornerShape(16.dp),
                            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
                            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
                        ) {
                            // The minimum height keeps rows with short or empty questions at least
                            // 50dp tall.
                            Row(
                                modifier = Modifier
                                    .heightIn(min = 50.dp)
                                    .padding(horizontal = 16.dp, vertical = 12.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Green when the answer was correct, red otherwise
                                SCard(
                                    modifier = Modifier
                                        .width(85.dp)
                                        .height(45.dp),
                                    containerColor = if (response.userAnswer == response.correctAnswer) Color(
                                        0xFF11CF5C
                                    ) else Color(0xFFF86C6A),
                                    borderColor = if (response.userAnswer == response.correctAnswer) Color(
                                        0xFF11CF5C
                                    ) else Color(0xFFF86C6A),
                                    onClick = {
                                        onSendResponse(Json.encodeToString(StudyQuestionListResponse.serializer(), response))
                                    }
                                )
                                {
                                    // The inner card is inset 6dp and uses a darker shade, so the
                                    // outer card shows as a ring around it. It repeats the same
                                    // onClick so a tap anywhere on the badge sends the response.
                                    SCard(
                                        modifier = Modifier
                                            .padding(6.dp)
                                            .fillMaxSize(),
                                        containerColor = if (response.userAnswer == response.correctAnswer) Color(
                                            0xFF11AC5C
                                        ) else Color(0xFFAD0B09),
                                        onClick = {
                                            onSendResponse(Json.encodeToString(StudyQuestionListResponse.serializer(), response))
                                        }
                                    ) {
                                        Box(
                                            modifier = Modifier.fillMaxSize().align(Alignment.CenterVertically),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            // Numbering starts at 1, so the first item reads
                                            // "Q.No. 1". The surface color makes the text contrast
                                            // with the badge fill.
                                            STextView(
                                                s = "Q.No. ${index + 1}",
                                                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
                                                align = TextAlign.Center,
                                                color = MaterialTheme.colorScheme.surface
                                            )
                                        }
                                    }
                                }

                                Spacer(modifier = Modifier.width(12.dp))

                                // A missing question or missing question text becomes an empty
                                // string, so the card still shows its badge.
                                val question = response.question?.question ?: ""
                                // Weight 1 gives the text all the width left after the 85dp badge
                                // and the two 12dp spacers. maxLines limits how tall long
                                // questions can grow.
                                STextView(
                                    s = question,
                                    modifier = Modifier.weight(1f),
                                    maxLines = 3
                                )

                                Spacer(modifier = Modifier.width(12.dp))

                            }
                        }
                        // This leaves a 12dp gap below each card.
                        Spacer(modifier = Modifier.height(12.dp))

                    }
                }
                item { Spacer(modifier = Modifier.height(8.dp)) }
            }

            // The scrollbar is pinned to the right edge and follows listState.
            setDesktopScrollbar(
                state = listState,
                modifier = Modifier.align(Alignment.CenterEnd)
            )
        }
    }
}
