/*
 * Draws one entry of a lazy list: a chapter card for the subject at the given index, with that
 * subject's tests listed inside. The list shows only the first two tests or all of them, depending
 * on the entry in expandedMap. This class only reads that map, and the toggle button passes the
 * index to onToggle so the caller can flip the entry. Tapping a test builds a TestInformationData,
 * encodes it as JSON and passes it to onTestClick with the test's paid and purchased flags.
 */
package com.midalio.home.categories.newsecond

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.small_test
import com.selvario.components.button.secondary.SSecondaryButton
import com.selvario.models.content.TestInformationData
import com.selvario.models.home.SuggestedSubject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.jetbrains.compose.resources.painterResource

internal class ChapterWithTestsItemContent(
    private val subjects: List<SuggestedSubject>,
    private val expandedMap: SnapshotStateMap<Int, Boolean>,
    private val onTestClick: (id: String, userName: String, isPaid: Boolean?, isPurchased: Boolean?) -> Unit,
    private val onToggle: (Int) -> Unit,
) {
    @Composable
    internal fun ItemContent(scope: LazyItemScope, index: Int) {
        // The index must lie within subjects, or the list lookup throws.
        val subject = subjects[index]
        // A missing entry counts as collapsed, and reading the snapshot map here recomposes this
        // item when its entry changes.
        val isExpanded = expandedMap[index] ?: false

        // Chapters are numbered from one, so index 0 shows chapter 1. The subtitle counts every
        // test even while collapsed, and a null list gives 0 Tests.
        ChapterWithContentCard(
            chapterNumber = index + 1,
            title = subject.subjectName,
            painter = painterResource(Res.drawable.small_test),
            subtitle = "${subject.tests?.size ?: 0} Tests",
            modifier = Modifier.padding(top = 24.dp)
        ) {
            Column {
                // Collapsed cards show only the first two tests
                val tests = if (isExpanded) subject.tests else subject.tests?.take(2)
                // A null test list draws no cards, but the spacer below is still added.
                tests?.forEach { test ->
                    TestCardNew(
                        title = test.title ?: "",
                        modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                        questionCount = test.noOfQuestions?.toString(),
                        marks = test.totalMarks?.toString(),
                        difficulty = test.difficulty ?: "hard",
                        isPaid = test.isPaid,
                        isPremium = test.isPurchased,
                        subtitle = test.description,
                        isNew = test.isShowNew,
                    ) {
                        // Tests without an id ignore the click.
                        test.id?.let { id ->
                            val testInfo = TestInformationData(
                                numberOfQuestions = test.noOfQuestions ?: 0,
                                isPurchase = test.isPurchased ?: false,
                                isStart = test.isStart,
                                duration = test.duration.toString(),
                                topicName = test.topic ?: "",
                                testId = test.id ?: "",
                                isSubmitted = test.submitted ?: false,
                                study = "study",
                                description = test.description ?: "",
                                instruction = test.instruction,
                                topicId = test.topic,
                                title = test.title ?: "",
                                subjectId = ""
                            )
                            // The second argument, declared as userName, receives the JSON text of
                            // testInfo rather than a name.
                            onTestClick(
                                id,
                                Json.encodeToString(testInfo),
                                test.isPaid,
                                test.isPurchased
                            )
                        }
                    }
                }
                Spacer(Modifier.height(12.dp))
            }
            // The button is shown only when collapsing hides something: with 5 tests the collapsed
            // card shows 2 and offers See more tests, while with exactly 2 tests nothing is hidden
            // and no button appears.
            if (subject.tests != null && subject.tests!!.size > 2) {
                SSecondaryButton(
                    text = if (isExpanded) "See less tests" else "See more tests",
                    modifier = Modifier.padding(top = 16.dp).height(38.dp).fillMaxWidth(),
                    textColor = MaterialTheme.colorScheme.primary
                ) {
                    // This class never writes expandedMap, so the label and list change only after
                    // the caller updates the entry for this index.
                    onToggle(index)
                }
            }
        }
    }
}
