/*
 * Renders the study test at a list index as a horizontal card with a fixed chapter-test icon, the
 * test's title and its description. A click builds a StudyTestClickAction from that test, the view
 * model, the selection callback and the shared triple state. It then invokes the action with
 * whatever value the card hands to its click handler.
 */
package com.midalio.home.categories.fourth

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.icon_chapter_test_new
import com.midalio.home.testlist.components.CardHorizontal
import com.selvario.home.ui.categories.fourth.viewmodel.CategoriesFourthViewModel
import com.selvario.models.content.StudyTestResponse
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.painterResource

class ListItemContent(
    private val studyTests: List<StudyTestResponse>,
    private val onTestSelected: (String) -> Unit,
    private val viewModel: CategoriesFourthViewModel,
    private val state: MutableState<Triple<Boolean, String?, String?>>
) {
    @OptIn(ExperimentalResourceApi::class)
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // The list's item count must come from studyTests, because an index past its end throws.
        val item = studyTests[index]
        val icon = painterResource(Res.drawable.icon_chapter_test_new)

        // The bottom padding keeps consecutive cards 12 dp apart.
        val modifier = Modifier
            .padding(bottom = 12.dp)

        // A null title is shown as an empty string, while the description is passed through
        // unchanged and may be null.
        CardHorizontal(
            modifier = modifier,
            painter = icon,
            title = item.title.orEmpty(),
            subtitle = item.description,
            onClick = {
                StudyTestClickAction(
                    response = item,
                    model = viewModel,
                    function = onTestSelected,
                    state = state
                ).invoke(it)
            }
        )
    }
}
