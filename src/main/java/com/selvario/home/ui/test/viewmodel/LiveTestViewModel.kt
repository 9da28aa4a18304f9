/*
 * Runs a timed chapter test screen: it decodes the test information JSON carried in the navigation
 * route, loads the questions from the repository, tracks which questions were viewed and answered,
 * and submits every answer as one score request. Question and timer data live in Compose
 * mutableStateOf holders, while loading, error and primary-button flags live in a CommonUiState
 * StateFlow, and leaving the screen is signalled through a SharedFlow of navigation events. The
 * init block adjusts the time limit before the first load, the countdown starts only after
 * questions load successfully, and answers written by updateAnswer into questionsState are what
 * getTestScore later reads.
 */
package com.selvario.home.ui.test.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.time.ITimer
import com.selvario.common.handler.time.isInstantInFuture
import com.selvario.common.handler.time.remainingSecondsOr
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.LiveChapterTest
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.test.data.QuestionNumberModel
import com.selvario.models.content.Solution
import com.selvario.models.content.StudyQuestionListResponse
import com.selvario.models.content.StudyQuestionListResponseWrapper
import com.selvario.models.content.StudyScoreRequest
import com.selvario.models.content.TestInformationData
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.status.di.provideDispatcher
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class LiveTestViewModel(
    private val repository: ContentRepository,
    private val timer: ITimer,
    stateHandle: SavedStateHandle
) : ViewModel() {

    private val chapterTest = stateHandle.toRoute<LiveChapterTest>()
    val testInfoJson = chapterTest.testInformationData
    val testInfo = Json.decodeFromString<TestInformationData>(testInfoJson)

    /**
     * Time limit in milliseconds, or null when the test has no duration; a duration of "1800"
     * gives 1,800,000.
     */
    private var remainingTime =
        if (testInfo.duration.isNullOrEmpty()) null else testInfo.duration.toLong() * 1000
    private var timerRunning = false;


    /**
     * Remaining seconds shown by the UI; null before the first tick and after the timer is stopped
     * or reset.
     */
    var remainingTimeState by mutableStateOf<Long?>(null)
        private set
    var timerActiveState by mutableStateOf(false)
        private set
    var submitDialogState = mutableStateOf(false)
    var exitDialogState = mutableStateOf(false)
    var numberOfQuestions = testInfo.numberOfQuestions
    var currentIndexState = mutableStateOf(0)
    var answeredCountState = mutableStateOf(0)
    /**
     * Counts distinct questions viewed; it starts at 1 because loading marks the first question as
     * watched.
     */
    var currentNumberState = mutableStateOf(1)
    private val questionsState = mutableStateOf<List<StudyQuestionListResponse>?>(null)
    val questions: State<List<StudyQuestionListResponse>?>
        get() = questionsState
    var questionNumbersState = mutableStateOf<List<QuestionNumberModel>>(emptyList())

    // MVI State
    private val _uiState = kotlinx.coroutines.flow.MutableStateFlow(CommonUiState())
    val uiState: StateFlow<CommonUiState> = _uiState.asStateFlow()

    private val _navigationEvents = kotlinx.coroutines.flow.MutableSharedFlow<CommonNavigationEvent>()
    val navigationEvents: kotlinx.coroutines.flow.SharedFlow<CommonNavigationEvent> =
        _navigationEvents.asSharedFlow()

    private var solutions: List<Solution>? = null

    val hasNextState = mutableStateOf(true)
    val hasPreviousState = mutableStateOf(false)

    init {
        // Recomputes duration and remaining time from the end date when all dates and the duration are set
        if (!testInfo.startDate.isNullOrEmpty() &&
            !testInfo.endDate.isNullOrEmpty() &&
            !testInfo.resultDate.isNullOrEmpty() &&
            !testInfo.duration.isNullOrEmpty()
        ) {

            // The same call runs twice: the second call passes the duration just reassigned here,
            // and its result times 1000 becomes the millisecond countdown, so a result of "600"
            // gives 600,000.
            testInfo.duration = remainingSecondsOr(testInfo.endDate!!, testInfo.duration)
            remainingTime = remainingSecondsOr(testInfo.endDate!!, testInfo.duration).toLong() * 1000

        }

        // Initialize MVI State
        _uiState.update { it.copy(isPrimaryButtonDisabled = true) }

        loadChapterQuestions()
    }

    private fun startTimer() {
        // Without a duration no timer is started, and remainingTimeState stays null.
        remainingTime?.let {
            timer.startTimer(
                durationMs = it,
                intervalMs = 1000L,
                onTick = { ms -> onTimerTick(ms) },
                onFinish = { onTimerFinished() }
            )
        }
    }

    private fun stopTimer() {
        timer.cancel()
        remainingTimeState = null
    }

    private fun resetTimer() {
        timerRunning = false
        remainingTimeState = null
        timerActiveState = false
    }

    private fun onTimerTick(ms: Long) {
        // Integer division truncates, so a tick at 59,500 ms shows 59.
        remainingTimeState = ms / 1000
    }

    private fun onTimerFinished() {
        // Set only when the countdown reaches its end, so the UI can react to time running out.
        timerActiveState = true
    }

    fun selectQuestion(index: Int) {
        // The first visit to a question sets its isWatched flag on the existing model object and
        // raises the viewed count once; revisits change only the index.
        if (!questionNumbersState.value[index].isWatched) {
            questionNumbersState.value[index].isWatched = true
            currentNumberState.value++
        }
        currentIndexState.value = index
        updateNavigationState()
    }

    fun goToNextQuestion() {
        // A single-question test ignores this call entirely; on the last question the index stays
        // put but the navigation flags are still recomputed.
        if (numberOfQuestions != 1) {
            if (numberOfQuestions > currentIndexState.value + 1) {
                currentIndexState.value++
                if (!questionNumbersState.value[currentIndexState.value].isWatched) {
                    questionNumbersState.value[currentIndexState.value].isWatched = true
                    currentNumberState.value++
                }
            }
            updateNavigationState()
        }
    }

    fun goToPreviousQuestion() {
        // The index is decremented with no lower bound here; hasPreviousState is what reports
        // whether index is at least 1.
        currentIndexState.value--
        if (!questionNumbersState.value[currentIndexState.value].isWatched) {
            questionNumbersState.value[currentIndexState.value].isWatched = true
            currentNumberState.value++
        }
        updateNavigationState()
    }

    fun updateAnswer(index: Int, answer: String, optionIndex: Int) {
        viewModelScope.launch(provideDispatcher()) {
            // Answers arriving before questions have loaded are dropped.
            val currentQuestions = questionsState.value ?: return@launch

            _uiState.update { it.copy(isPrimaryButtonDisabled = false) }
            // Create a new list since StudyQuestionListResponse is a data class
            // and we need to preserve the immutability of the original state
            val updatedList = currentQuestions.toMutableList()
            val question = updatedList[index].question

            val options =
                question?.options?.toMutableList()?.apply {
                    // This lambda's index shadows the question index and walks the options: with
                    // optionIndex 2 of four options, only option 2 gets isSelected true, while
                    // every option records the answer as userSelectedId.
                    forEachIndexed { index, option ->
                        this[index] =
                            (option.copy(userSelectedId = answer, isSelected = index == optionIndex))
                    }
                }
            // The answer is stored both on the nested question and on the list item, and
            // getTestScore reads the nested copy.
            updatedList[index] =
                updatedList[index].copy(
                    question = question?.copy(
                        options = options,
                        userAnswer = answer,
                        selected = true
                    ),
                    userAnswer = answer
                )
            questionsState.value = updatedList
            // isGiven makes answeredCountState count each question once, however many times its
            // answer is changed.
            if (!questionNumbersState.value[index].isGiven) {
                questionNumbersState.value[index].isGiven = true
                answeredCountState.value++
            }
        }
    }

    private fun updateNavigationState() {
        updatePreviousState()
        updateNextState()
    }

    private fun updatePreviousState() {
        hasPreviousState.value = currentIndexState.value >= 1
    }

    private fun updateNextState() {
        // When the test has no duration, every navigation step turns the primary button off again.
        if (testInfo.duration.isNullOrEmpty()) {
            _uiState.update { it.copy(isPrimaryButtonDisabled = true) }
        }
        // With 10 questions, index 8 gives 9 < 10, so next is enabled, and index 9 gives 10 < 10,
        // so it is disabled.
        hasNextState.value = currentIndexState.value + 1 < numberOfQuestions
    }

    private fun loadChapterQuestions() {
        viewModelScope.launch(provideDispatcher()) {
            repository.getChapterQuestionsList(
                testId = testInfo.testId
            ).collect { state ->
                when (state) {
                    is ResponseStatus.Loading -> _uiState.update {
                        it.copy(isUiLoading = true)
                    }
                    is ResponseStatus.Error -> _uiState.update {
                        it.copy(error = state.errorMessage, isUiLoading = false)
                    }
                    is ResponseStatus.Success -> {

                        if (!testInfo.duration.isNullOrEmpty()) {
                            // The timer is reset and started again from the full remainingTime on
                            // each Success the flow emits.
                            resetTimer()
                            startTimer()
                        }

                        state.data?.data?.let { data ->
                            questionsState.value = data
                            // The number list is sized from testInfo.numberOfQuestions, not from
                            // the size of the loaded data.
                            questionNumbersState.value =
                                MutableList(numberOfQuestions) { QuestionNumberModel(it) }
                            questionNumbersState.value[0].isWatched = true
                        }

                        _uiState.update { it.copy(isUiLoading = false) }
                    }
                }
            }
        }
    }

    fun getTestScore() {
        viewModelScope.launch(provideDispatcher()) {

            _uiState.update { it.copy(isPrimaryButtonLoading = true) }
            solutions = ArrayList()
            // Builds one Solution per question: skip is true when the user answer is null or
            // empty, and the correct answer, question id and nested question are dereferenced with
            // !!.
            solutions = StudyQuestionListResponseWrapper(
                data = questions.value
            ).data!!.map {
                Solution(
                    question = it.id!!,
                    userAnswer = it.question!!.userAnswer,
                    correctAnswer = it.question!!.answer!!,
                    skip = it.question!!.userAnswer.isNullOrEmpty(),
                    bookmark = it.bookmark,
                    timeTaken = it.question!!.questionTime
                )
            }

            // totalTimeTaken is always sent as 0 and the request is always marked submitted and
            // completed.
            val request = StudyScoreRequest(
                testId = testInfo.testId,
                test = "1",
                totalTimeTaken = 0,
                submitted = true,
                isCompleted = true,
                solution = solutions,
                topicId = testInfo.topicId
            )
            repository.getStudyScore(request).collect { state ->
                when (state) {
                    is ResponseStatus.Loading -> _uiState.update { it.copy(isPrimaryButtonLoading = true) }
                    is ResponseStatus.Error -> _uiState.update {
                        it.copy(isPrimaryButtonLoading = false, error = state.errorMessage)
                    }
                    is ResponseStatus.Success -> {
                        // After a successful submit the countdown is cancelled and the submit
                        // dialog is closed before the screen is told to leave.
                        stopTimer()
                        submitDialogState.value = false
                        // NavigateUp is emitted only when the response carries data; every branch
                        // below emits that same event.
                        state.data?.data?.let {
                            if (testInfo.isLiveTest == true) {
                                if (isInstantInFuture(testInfo.resultDate!!)) {
                                    _navigationEvents.emit(CommonNavigationEvent.NavigateUp)
                                } else {
                                    _navigationEvents.emit(CommonNavigationEvent.NavigateUp)
                                }
                            } else {
                                _navigationEvents.emit(CommonNavigationEvent.NavigateUp)
                            }
                        }

                        // Clears the button's loading flag on success, while the Error branch
                        // above clears it along with setting the message.
                        _uiState.update { it.copy(isPrimaryButtonLoading = false) }
                    }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the countdown so tick and finish callbacks stop once the ViewModel is discarded.
        stopTimer()
    }

    fun setErrorMessage(message: String) {
        // Lets the screen push its own message into the same error slot that repository failures
        // use.
        _uiState.update { it.copy(error = message) }
    }

    fun clearErrorMessage() {
        _uiState.update { it.copy(error = null) }
    }
}
