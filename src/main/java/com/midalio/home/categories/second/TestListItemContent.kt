/*
 * Renders one study test of a lazy list as a horizontal card with the same chapter-test icon for
 * every test. The click first requires login, then content access for paid tests. After that it
 * passes the test id and category joined by a bar to onTestClick, so id t7 and category math give
 * t7|math, and a null part appears as the text null.
 */
package com.midalio.home.categories.second

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.icon_chapter_test_new
import com.midalio.home.testlist.components.CardHorizontal
import com.selvario.home.ui.categories.second.viewmodel.CategoriesSecondViewModel
import com.selvario.models.content.StudyTestResponse
import org.jetbrains.compose.resources.painterResource

private class TestListItemContent(
    val tests: List<StudyTestResponse>,
    val onTestClick: (String) -> Any?,
    val viewModel: CategoriesSecondViewModel,
    val state: MutableState<Any?>
) {
    @Composable
    fun ListItemContent(scope: LazyItemScope, index: Int) {
        val test = tests[index]
        // painterResource is composable, so it is resolved here during composition rather than
        // inside the click lambda.
        val icon = painterResource(Res.drawable.icon_chapter_test_new)
        val title = test.title.orEmpty()
        val description = test.description
        CardHorizontal(
            modifier = Modifier.padding(bottom = 12.dp),
            icon = icon,
            title = title,
            description = description,
            onClick = {
                if (viewModel.isLoggedIn) {
                    // The test is stored before the paid check, so it stays set even when access
                    // is then refused.
                    state.value = General.AccessType.StudyTest(test)
                    if (BuildKonfig.isEnabledPaid) {
                        val isTestPaid = test.isPaid
                        // A null isPaid counts as paid; only tests marked false skip the access
                        // check.
                        if (isTestPaid != false) {
                            if (!viewModel.hasContentAccess) {
                                // Returns the premium request's result from the lambda, so
                                // onTestClick is skipped.
                                return@CardHorizontal viewModel.requestContentPremiumIfChecked()
                            }
                        }
                    }
                } else {
                    // Saves the test id and category, wrapped in Template.Data, with H1 as the
                    // redirect target, then returns without calling onTestClick.
                    return@CardHorizontal viewModel.requestLoginAndSaveRedirection(HomeArguments(idParamsWrapper = Template.Data(test.id, test.category)), H1)
                }
                onTestClick("${test.id}|${test.category}")
            }
        )
    }
}
