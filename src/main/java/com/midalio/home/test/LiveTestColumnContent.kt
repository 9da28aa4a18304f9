/*
 * Builds the drawer content for a live test: a grid of question numbers read from the view model,
 * with a full-width submit button pinned to the bottom. Tapping a number selects that question in
 * the view model, then closes the drawer through the given coroutine scope. Tapping submit only
 * sets the view model's submit-dialog flag. The grid and the desktop scrollbar share one
 * remembered grid state.
 */
package com.midalio.home.test

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.midalio.home.test.components.NumberGrid
import com.selvario.components.button.SButton
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.home.ui.test.data.QuestionNumberModel
import com.selvario.home.ui.test.viewmodel.LiveTestViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps the view model, scope and drawer state so the composable invoke can wire click handlers
 * without taking them as parameters.
 */
class LiveTestColumnContent(
    private val model: LiveTestViewModel,
    private val coroutineScope: CoroutineScope,
    private val drawerState: DrawerState
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Remembered so the scroll position survives recomposition; the same state goes to both
        // the grid and the scrollbar, so the scrollbar follows the grid.
        val gridState = rememberLazyGridState()
        Box(modifier = Modifier.fillMaxSize()) {
            // The 72dp bottom padding keeps the grid's last rows clear of the submit button, which
            // is drawn over the bottom of the Box.
            Column(
                modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 72.dp),
                verticalArrangement = Arrangement.Top
            ) {
                val questionNumbers = model.questionNumbersState.value
                val currentIndex = model.currentIndexState.value
                val answeredCount = model.answeredCountState.value
                NumberGrid(
                    state = gridState,
                    list = questionNumbers,
                    selectedNumber = currentIndex,
                    givenCount = answeredCount,
                    onClear = { },
                    onItemClick = { number -> onQuestionNumberClick(model, coroutineScope, drawerState, number) }
                )
            }
            // Declared after the column, so the Box draws it on top, aligned to the bottom edge.
            SButton(
                text = "Submit Test",
                onClick = { onSubmitClick(model) },
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(16.dp)
            )
            setDesktopScrollbar(gridState, Modifier.align(Alignment.CenterEnd))
        }
    }
}

private fun onQuestionNumberClick(
    model: LiveTestViewModel,
    scope: CoroutineScope,
    drawerState: DrawerState,
    number: QuestionNumberModel
) {
    model.selectQuestion(number.questionNumber)
    // close is a suspend call, so it runs in a launched coroutine; the selection above has already
    // been applied by then.
    scope.launch { drawerState.close() }
}

private fun onSubmitClick(model: LiveTestViewModel) {
    // Only sets the flag; code that observes submitDialogState decides what happens next.
    model.submitDialogState.value = true
}
