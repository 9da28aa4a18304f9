/*
 * Shows one page of a live test as a question card, taking the question at the page index from the
 * view model's list. Option clicks go back to the view model as answer updates, while media clicks
 * and submissions go to the caller's callbacks.
 */
package com.midalio.home.test

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.selvario.components.question.STestCardLive
import com.selvario.home.ui.test.viewmodel.LiveTestViewModel
import com.selvario.models.content.StudyQuestionListResponse

class LiveTestQuestionItem(
    private val model: LiveTestViewModel,
    private val onMediaClick: (String) -> Unit,
    private val onAnswerSelect: (String, String) -> Unit
) {

    @Composable
    fun renderQuestionItem(scope: AnimatedContentScope, page: Int) {
        val itemList = model.questions.value
        // A null list skips the card; otherwise page must be a valid index for get.
        val questionItem = itemList?.get(page)
        if (questionItem != null) {
            // True only when the test's duration is null or empty, and that flag is what drives
            // isLive.
            val isNotTimed = model.testInfo.duration.isNullOrEmpty()
            // remember(model) keeps one option-click lambda across recompositions until the model
            // changes, and the page index goes in unchanged as the question number.
            STestCardLive(
                questionNumber = page,
                totalQuestions = model.numberOfQuestions,
                isLive = isNotTimed,
                response = questionItem,
                onMediaClick = onMediaClick,
                onSubmit = onAnswerSelect,
                onOptionClick = remember(model) {
                    { questionNumber: Int, answer: String, totalTime: Int ->
                        submitAnswer(
                            questionNumber = questionNumber,
                            answer = answer,
                            totalTime = totalTime
                        )
                    }
                }
            )

        }
    }

    /**
     * Passes the chosen option, question number and total time straight to updateAnswer.
     */
    private fun submitAnswer(
        questionNumber: Int,
        answer: String,
        totalTime: Int
    ) {
        model.updateAnswer(questionNumber, answer, totalTime)
    }
}
