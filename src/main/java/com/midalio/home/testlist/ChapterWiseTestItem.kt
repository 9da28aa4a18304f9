package com.midalio.home.testlist

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.midalio.home.categories.newsecond.TestCardNew
import com.selvario.models.content.StudyTestResponse

/**
 * One test of a list as a card. A click hands on the test id, the test's TestInformationData JSON
 * (see ChapterWiseTestInfoAction), whether the test is paid and whether it is purchased.
 */
@Composable
internal fun ChapterWiseTestItem(
    test: StudyTestResponse,
    onAttemptTest: (packageId: String, testId: String, isLocked: Boolean, isFree: Boolean) -> Unit
) {
    TestCardNew(
        title = test.title ?: "",
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 16.dp),
        questionCount = test.noOfQuestions?.let { "$it" },
        marks = test.totalMarks?.let { "$it" },
        difficulty = test.difficulty ?: "hard",
        isPaid = test.isPaid,
        isPremium = test.isPurchased,
        subtitle = test.description,
        isNew = test.isShowNew,
        onClick = remember(test, onAttemptTest) {
            ChapterWiseTestInfoAction(test) { id, json, isPaid, isPurchased ->
                onAttemptTest(id, json, isPaid == true, isPurchased == true)
            }
        }
    )
}
