/*
 * Shows a question solution: a title bar with a back action, whose content is a spacer and a test
 * card built from the view model's response, with submit and media clicks passed up to the
 * caller's callbacks.
 */
package com.midalio.home.solution

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvario.components.question.STestCard
import com.selvario.components.titlebar.STitleBar
import com.selvario.home.ui.solution.viewmodel.SolutionViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * Callbacks default to no-ops and the view model comes from Koin, so the screen runs with no
 * arguments.
 */
@Composable
fun SolutionScreen(
    viewModel: SolutionViewModel = koinViewModel(),
    onOptionSelected: (option: String, ansKey: String?) -> Unit = { _, _ -> },
    onQuestionSelected: (String) -> Unit = {},
    onNavigateBack: () -> Unit = {},
) {

    Column(
        Modifier.fillMaxWidth()
    ) {
        STitleBar(
            title = "Question Solution",
            onBackClick = onNavigateBack
        ) {
            Spacer(Modifier.height(6.dp))

            // Submit forwards the option and the possibly null answer key unchanged.
            STestCard(
                null,
                null,
                response = viewModel.response,
                onSubmit = { option, ansKey -> onOptionSelected(option, ansKey) },
                onMediaClick = onQuestionSelected,
                onOptionClick = { _: Int, _: String, _: Int -> }
            )
        }
    }
}
