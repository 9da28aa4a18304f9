/*
 * Renders the study test at a given index of items as a horizontal card with a fixed chapter-test
 * icon. The card's click handler is a TestItemClick built from the test, model, onTestSelected and
 * the shared state. renderItem only builds the card, so a new handler is created each time it
 * runs.
 */
package com.midalio.home.categories.first

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.icon_chapter_test_new
import com.midalio.home.testlist.components.CardHorizontal
import com.selvario.home.ui.categories.first.viewmodel.CategoriesFirstViewModel
import com.selvario.models.content.StudyTestResponse
import org.jetbrains.compose.resources.painterResource

class StudyTestItemContent(
    private val items: List<StudyTestResponse>,
    private val onTestSelected: (String) -> Unit,
    private val model: CategoriesFirstViewModel,
    private val state: MutableState<Triple<Boolean, String?, String?>>,
) {
    @Composable
    fun renderItem(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within items, because an out-of-range value throws before the card is
        // built.
        val test = items[index]
        // Bottom padding of 12 dp spaces stacked cards. A null title shows as empty text, while
        // description is passed through unchanged.
        CardHorizontal(
            modifier = Modifier.padding(bottom = 12.dp),
            painter = painterResource(
                Res.drawable.icon_chapter_test_new
            ),
            title = test.title ?: "",
            subtitle = test.description,
            onClick = TestItemClick(test, model, onTestSelected, state),
        )
    }
}
