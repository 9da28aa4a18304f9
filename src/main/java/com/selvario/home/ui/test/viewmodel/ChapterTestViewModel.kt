/*
 * Runs one chapter test screen: it decodes the test details carried in the navigation route, loads
 * the test's questions from the repository, records the user's answers and submits them for
 * scoring. Construction disables the primary button and starts loading; updateContent enables it
 * once an answer is picked, and goToNextQuestion disables it again for the next question.
 * Questions live in one Compose state list that is replaced, never mutated in place, so readers
 * see each change. Loading, error and button flags share one CommonUiState flow, and a successful
 * submission emits NavigateUp on the navigation flow.
 */
package com.selvario.home.ui.test.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.ChapterTest
import com.selvario.home.repository.ContentRepository
import com.selvario.models.content.Solution
import com.selvario.models.content.StudyQuestionListResponse
import com.selvario.models.content.StudyQuestionListResponseWrapper
import com.selvario.models.content.StudyScoreRequest
import com.selvario.models.content.TestInformationData
import com.selvario.network.apiresult.ResponseStatus

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class ChapterTestViewModel(
    private val repository: ContentRepository,
    savedStateHandle: SavedStateHandle
): ViewModel() {

    private val chapterTest = savedStateHandle.toRoute<ChapterTest>()

    val testJson = chapterTest.testInformationData
    /**
     * Decoded eagerly during construction, so a malformed route string makes decodeFromString
     * throw and the ViewModel cannot be created.
     */
    val testInformation: TestInformationData = Json.decodeFromString<TestInformationData>(testJson)

    val numberOfQuestions = testInformation.numberOfQuestions
    /**
     * Zero-based position of the question being shown; only goToNextQuestion advances it, and it
     * never moves backwards here.
     */
    var currentIndex: MutableState<Int> = mutableStateOf(0)
        private set

    private val _questions = mutableStateOf<List<StudyQuestionListResponse>?>(null)
    val questions: State<List<StudyQuestionListResponse>?> = _questions

    private val _uiState = MutableStateFlow(CommonUiState())
    val uiState: StateFlow<CommonUiState> = _uiState.asStateFlow()

    private val _navigationEvents = MutableSharedFlow<CommonNavigationEvent>()
    val navigationEvents: SharedFlow<CommonNavigationEvent> = _navigationEvents.asSharedFlow()

    /**
     * Turns false once currentIndex reaches the last question, and nothing here sets it back to
     * true.
     */
    val nextEnabled: MutableState<Boolean> = mutableStateOf(true)

    /**
     * Rebuilt from scratch on every getTestScore call, so earlier submissions leave nothing
     * behind.
     */
    private var solutions: MutableList<Solution>? = null

    init {
        // The button stays disabled until updateContent records an answer for the current
        // question.
        _uiState.update { currentState -> currentState.copy(isPrimaryButtonDisabled = true) }
        getChapterQuestionsList()
    }


    fun goToNextQuestion() {
        // With numberOfQuestions 5, calls move the index 0 to 4; the call that lands on 4 also
        // sets nextEnabled false. With 1 question, the first call does not move the index and only
        // disables next.
        if (currentIndex.value < numberOfQuestions - 1) {
            _uiState.update { currentState -> currentState.copy(isPrimaryButtonDisabled = true) }
            currentIndex.value++
        }

        if (currentIndex.value == numberOfQuestions - 1) {
            nextEnabled.value = false
        }
    }

    /**
     * Expects questionIndex to lie within the loaded list; if the questions have not loaded yet,
     * nothing changes and the button stays disabled.
     */
    fun updateContent(questionIndex: Int, selectedAnswer: String, optionIndex: Int) {
        viewModelScope.launch {
            _questions.value?.let { existingQuestions ->
                _uiState.update { currentState -> currentState.copy(isPrimaryButtonDisabled = false) }

                val mutableList = existingQuestions.toMutableList()
                val oldQuestion = mutableList[questionIndex]

                // Every option records the chosen answer; only the one at optionIndex is marked selected
                val mutableOptions = oldQuestion.question?.options?.toMutableList()
                mutableOptions?.forEachIndexed { index, option ->
                    mutableOptions[index] = option.copy(userSelectedId = selectedAnswer, isSelected = index == optionIndex)
                }

                // The answer is stored on both the inner question and the outer wrapper, and
                // getTestScore reads the inner copy.
                val newQuestionInternal = oldQuestion.question?.copy(options = mutableOptions, userAnswer = selectedAnswer, selected = true)

                val updatedQuestion = oldQuestion.copy(
                    userAnswer = selectedAnswer,
                    question = newQuestionInternal
                )

                mutableList[questionIndex] = updatedQuestion
                // Assigning a new list, rather than editing the old one, is what makes Compose
                // observe the change.
                _questions.value = mutableList
            }
        }
    }

    /**
     * Collects the repository flow: Loading sets the loading flag, Error stores the message, and
     * Success stores the list and clears loading.
     */
    private fun getChapterQuestionsList() {
        viewModelScope.launch {
            repository.getChapterQuestionsList(
                testId = testInformation.testId
            ).collect { state ->
                when(state) {
                    is ResponseStatus.Error -> {
                        _uiState.update { currentState -> currentState.copy(error = state.errorMessage, isUiLoading = false) }
                    }
                    is ResponseStatus.Loading -> {
                        _uiState.update { currentState -> currentState.copy(isUiLoading = true) }
                    }
                    is ResponseStatus.Success -> {
                        // A null payload keeps whatever questions were already there while still
                        // ending the loading state.
                        state.data?.data?.let { questionList ->
                            _questions.value = questionList
                        }
                        _uiState.update { currentState -> currentState.copy(isUiLoading = false) }
                    }
                }
            }
        }
    }

    /**
     * Builds one Solution per question, with skip true when userAnswer is null or empty. It
     * expects loaded questions with non-null question, id and answer, because each is forced with
     * !!.
     */
    fun getTestScore() {
        viewModelScope.launch {
            _uiState.update { currentState -> currentState.copy(isPrimaryButtonLoading = true) }
            solutions = mutableListOf<Solution>()

            var wrapper = StudyQuestionListResponseWrapper(data = questions.value)

            // Example: three questions where only the second was answered yield three solutions
            // with skip values true, false, true.
            for (i in wrapper.data!!.indices) {
                var mQuestion = wrapper.data!![i].question!!

                solutions!!.add(
                    Solution(
                        question = wrapper.data!![i].id!!,
                        userAnswer = mQuestion.userAnswer,
                        correctAnswer = mQuestion.answer!!,
                        skip = mQuestion.userAnswer.isNullOrEmpty(),
                        bookmark = wrapper.data!![i].bookmark,
                        timeTaken = mQuestion.questionTime
                    )
                )
            }

            val studyScoreRequest = StudyScoreRequest(
                testId = testInformation.testId,
                test = "1",
                totalTimeTaken = 0,
                isCompleted = true,
                submitted = true,
                solution = solutions,
                topicId = testInformation.topicId,
            )

            // Loading keeps the button spinner on; Error clears it and exposes the message for the
            // UI to show.
            repository.getStudyScore(studyScoreRequest).collect { state ->
                when(state) {
                    is ResponseStatus.Error -> {
                        _uiState.update { currentState -> currentState.copy(isPrimaryButtonLoading = false, error = state.errorMessage) }
                    }
                    is ResponseStatus.Loading -> {
                        _uiState.update { currentState -> currentState.copy(isPrimaryButtonLoading = true) }
                    }
                    is ResponseStatus.Success -> {
                        // Navigation up happens only when the response carries a payload; the
                        // spinner is cleared either way.
                        state.data?.data?.let {
                            _navigationEvents.emit(CommonNavigationEvent.NavigateUp)
                        }
                        _uiState.update { currentState -> currentState.copy(isPrimaryButtonLoading = false) }
                    }
                }
            }
        }
    }

    /**
     * Clears only the error, leaving the loading and button flags as they are, so the same message
     * is not shown again.
     */
    fun resetUiState() {
        _uiState.update { currentState -> currentState.copy(error = null) }
    }
}
