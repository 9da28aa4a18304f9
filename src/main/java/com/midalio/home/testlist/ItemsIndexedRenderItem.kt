/*
 * Renders one StudyTestResponse as a full-width TestCardNew with padding. The question count and
 * marks become text, and clicking opens info through a ChapterWiseTestInfoAction built from the
 * same response and onInfo.
 */
package com.midalio.home.testlist

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.midalio.home.categories.newsecond.TestCardNew
import com.selvario.models.content.StudyTestResponse

private class ItemsIndexedRenderItem(
    private val items: List<StudyTestResponse>,
    private val onInfo: (String, String, Boolean?, Boolean?) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val response = items[index]

        // A null title throws at the force unwrap. A null question count or marks is passed on as
        // null, and a missing difficulty shows "hard". remember keeps the same click action until
        // response or onInfo changes.
        TestCardNew(
            title = response.title!!,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 16.dp),
            questionCount = response.noOfQuestions?.let { "$it" },
            marks = response.totalMarks?.let { "$it" },
            difficulty = response.difficulty ?: "hard",
            isPaid = response.isPaid,
            isPremium = response.isPurchased,
            subtitle = response.description,
            onClick = remember(response, onInfo) { ChapterWiseTestInfoAction(response, onInfo) }
        )
    }
}
