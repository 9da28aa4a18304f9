/*
 * Renders one study test of a lazy list as a horizontal card with a fixed test icon, the test's
 * title and its description. Each entry gets 12dp of bottom padding, which spaces consecutive
 * entries apart. Clicks go through an OnTestClick handler that is built from the test, the view
 * model, the callback and the shared state triple.
 */
package com.midalio.home.categories.third

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.icon_chapter_test_new

import com.midalio.home.testlist.components.CardHorizontal
import com.selvario.home.ui.categories.third.viewmodel.CategoriesThirdViewModel
import com.selvario.models.content.StudyTestResponse

import org.jetbrains.compose.resources.painterResource

/** Renders one study test entry of the list. */
internal class StudyTestItemContent
internal constructor(
						private
						val
						items: List<StudyTestResponse>,
						private val onTestClick: (String) -> Unit,
						private val model: CategoriesThirdViewModel,
						private val state: MutableState<Triple<Boolean, String?, String?>>
					) {
  @Composable
  internal fun LazyItemScope.StudyTestItem(index: Int) {
    // An index outside the bounds of items throws, so it must come from this same list.
    val item = items[index]
    // A null title is shown as an empty string, while the description is passed through unchanged.
    CardHorizontal(
            modifier = Modifier.padding(bottom = 12.dp),
            painter = painterResource(Res.drawable.icon_chapter_test_new),
            title = item.title ?: "",
            subtitle = item.description, onClick = remember(item, onTestClick, model, state) {
							  // The handler is kept across recompositions and rebuilt only when
							  // item, onTestClick, model or the state holder changes.
							  OnTestClick(item, model,
							  onTestClick, state)
							},
    )
  }
}
