/*
 * Runs a timed subjective-test screen whose test details arrive as a JSON string in the navigation
 * route and are decoded once at construction. Startup asks the repository for the submission
 * status. Off Android, it also downloads the question PDF and either reads a stored answer PDF or
 * downloads it. PDF bytes and loading or error flags are exposed as separate question and answer
 * state flows. Starting the question download also restarts a countdown driven by ITimer, which is
 * published through Compose state, and status replies and uploads write into the shared
 * TestInformationData.
 */
package com.selvario.home.ui.test.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import norderio.videoplayer.util.isAndroid

import com.selvario.common.encrypter.aes.AesHelper
import com.selvario.common.encrypter.xor.xorEncryptToHex
import com.selvario.common.handler.time.ITimer
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.SubjectiveTest
import com.selvario.home.repository.ContentRepository
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.DefaultSuccessWrapper
import com.selvario.models.auth.signup.SubjectiveTestUploadRequest
import com.selvario.models.content.StatusSubjectiveResponseWrapper
import com.selvario.models.content.TestInformationData
import com.selvario.network.apiresult.ResponseStatus

import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.filesDir
import io.github.vinceglb.filekit.readBytes

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import kotlinx.serialization.json.Json

class SubjectiveViewModel(
    private val repository: ContentRepository,
    private val ioDispatcher: CoroutineDispatcher,
    private val timer: ITimer,
    private val localStorage: SLocalStoreRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val subjectTest: SubjectiveTest = savedStateHandle.toRoute()
    private val testInfoJson: String = subjectTest.testInformationData
    /**
     * Malformed JSON throws here, so the ViewModel cannot be built without a valid
     * TestInformationData string in the route.
     */
    val testInfo = Json.decodeFromString<TestInformationData>(testInfoJson)
    val testInfoState = mutableStateOf(testInfo)
    /**
     * Duration is read as whole seconds of text and turned into milliseconds, e.g. "90" becomes
     * 90000. Null or empty text gives null and no timer, while non-numeric text makes toLong throw
     * during construction.
     */
    private val initialDuration: Long? = testInfo.duration?.takeIf { it.isNotEmpty() }?.toLong()?.times(1000)
    private var timerActive = false

    /**
     * Whole seconds left, or null while no countdown is running.
     */
    var remainingSeconds by mutableStateOf<Long?>(null)
        private set

    var isTimeUp by mutableStateOf(false)
        private set

    var file: PlatformFile? = null


    /**
     * Each stays null until local storage emits its first value; Eagerly starts collecting at
     * construction instead of waiting for a subscriber.
     */
    val userName = localStorage.observeData("name").stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val email = localStorage.observeData("email").stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val studentId = localStorage.observeData("studentId").stateIn(viewModelScope, SharingStarted.Eagerly, null)


    private val _questionPdfBytes = MutableStateFlow<ByteArray?>(null)
    val questionPdfBytes: StateFlow<ByteArray?> = _questionPdfBytes

    private val _answerPdfBytes = MutableStateFlow<ByteArray?>(null)
    val answerPdfBytes: StateFlow<ByteArray?> = _answerPdfBytes

    private val _questionUiState = MutableStateFlow(CommonUiState())
    val questionUiState: StateFlow<CommonUiState> = _questionUiState.asStateFlow()

    private val _answerUiSate = MutableStateFlow(CommonUiState())
    val answerUiState: StateFlow<CommonUiState> = _answerUiSate.asStateFlow()


    /**
     * Fixed for the ViewModel's life, unlike answerPdfUrl, which a status reply can replace.
     */
    val questionPdfUrl: String? = testInfo.questionPdf

    var answerPdfUrl: String? = testInfo.answerPdf

    private val isLoadingQuestion = mutableStateOf(false)

    val isLoadingAnswer = mutableStateOf(false)


    init {

        // This runs in its own coroutine, so the PDF fetches below do not wait for its reply.
        getSubmittedStatus()

        // isAndroid() is a platform check from the video player library
        if (!answerPdfUrl.isNullOrEmpty()) {
            // On Android neither PDF is fetched here, though a status reply can still start
            // fetchAnswerPdf later.
            if (!isAndroid()) {
                fetchQuestionPdf()
                fetchAnswerPdf()
            }
        } else {
            // clears the 5th (pdf loading) and the 9th flag of the answer state
            _answerUiSate.update {
                // copy is called positionally through componentN, so reordering CommonUiState's
                // properties changes which flags get cleared.
                it.copy(
                    it.component1(), it.component2(), it.component3(), it.component4(), false,
                    it.component6(), it.component7(), it.component8(), false
                )
            }
            if (!isAndroid())
                fetchQuestionPdf()

        }
    }

    /**
     * Clears the published countdown without cancelling the ITimer; its only caller runs
     * startTimer right after it.
     */
    private fun resetTimer() {
        timerActive = false
        remainingSeconds = null
        isTimeUp = false
    }


    /**
     * Does nothing when no duration was given. Ticks once a second, and integer division turns
     * e.g. 45500 ms left into 45.
     */
    private fun startTimer() {
        initialDuration?.let { duration ->
            timer.startTimer(
                durationMs = duration,
                intervalMs = 1000L,
                onTick = { millisLeft ->
                    remainingSeconds = millisLeft / 1000
                },
                onFinish = {
                    isTimeUp = true
                }
            )
        }
    }


    /**
     * Unlike resetTimer, this cancels the ITimer; onCleared calls it as well.
     */
    fun stopTimer() {
        timer.cancel()
        remainingSeconds = null
        isTimeUp = false
    }

    private fun fetchQuestionPdf() {
        // The body runs on ioDispatcher. The nested launch uses viewModelScope's own dispatcher,
        // so the countdown starts alongside the download and keeps running even if the download
        // fails.
        viewModelScope.launch(ioDispatcher) {
            _questionUiState.update { it.copy(isUiLoading = true) }
            try {
                viewModelScope.launch {
                    if (!testInfo.duration.isNullOrEmpty()) {
                        resetTimer()
                        startTimer()
                    }
                }
                // A null questionPdfUrl throws here and lands in the catch branch like any failed
                // download.
                val bytes = repository.fetchSecurePdf(questionPdfUrl!!)
                _questionPdfBytes.value = bytes
                _questionUiState.update { it.copy(isUiLoading = false) }
            } catch (ex: Exception) {
                _questionPdfBytes.value = null
                _questionUiState.update { it.copy(isUiLoading = false, error = ex.message) }
            }
        }
    }

    private fun fetchAnswerPdf() {
        // The stored file's name is xorEncryptToHex of the link's last path segment, so the same
        // answer link always maps to the same file under filesDir.
        val directory = FileKit.filesDir
        val file = PlatformFile(directory, xorEncryptToHex(extractFileName(answerPdfUrl!!)).toString())
        viewModelScope.launch(ioDispatcher) {
            _answerUiSate.update { it.copy(isUiLoading = true) }
            // A stored copy is read and passed through AesHelper.decrypt instead of being
            // downloaded.
            if (file.exists()) {
                isLoadingAnswer.value = true
                _answerPdfBytes.value = AesHelper.decrypt(file.readBytes())
                _answerUiSate.update { it.copy(isUiLoading = false) }
            }
            else {
                try {
                    _answerPdfBytes.value = repository.fetchSecurePdf(answerPdfUrl!!)
                    _answerUiSate.update { it.copy(isUiLoading = false) }
                } catch (ex: Exception) {
                    _answerPdfBytes.value = null
                    _answerUiSate.update { it.copy(isUiLoading = false, error = ex.message) }
                }
            }
        }
    }


    /**
     * Keeps the text after the last slash and drops any query, e.g. a/b/q1.pdf?sig=x gives q1.pdf.
     * A string with neither character comes back unchanged.
     */
    fun extractFileName(url: String): String {
        return url
            .substringAfterLast("/")
            .substringBefore("?")
    }


    /**
     * Drops the question bytes and cancels the countdown when the ViewModel is destroyed.
     */
    override fun onCleared() {
        _questionPdfBytes.value = null
        super.onCleared()
        stopTimer()
    }


    /**
     * Only the question state's error is cleared; an answer-side error stays.
     */
    fun resetUiState() {
        _questionUiState.update { it.copy(error = null) }
    }

    fun showError(message: String) {
        _questionUiState.update { it.copy(error = message) }
    }


    /**
     * Every emission of the status flow goes to handleSubmittedStatus, in order, for as long as
     * the flow emits.
     */
    fun getSubmittedStatus() {
        viewModelScope.launch {
            repository.getSubjectiveStatus(testInfo.testId).collect { value ->
                handleSubmittedStatus(value)
            }
        }
    }


    private fun handleSubmittedStatus(value: ResponseStatus<StatusSubjectiveResponseWrapper>) {
        when (value) {
            is ResponseStatus.Loading -> {
                _questionUiState.update { it.copy(isPrimaryButtonLoading = true) }
            }

            is ResponseStatus.Error -> {
                _questionUiState.update { it.copy(isPrimaryButtonLoading = false, error = value.errorMessage) }
            }

            is ResponseStatus.Success -> {
                // These write into the object held by testInfoState, which is the same object as
                // testInfo, rather than assigning a new value to the state.
                testInfoState.value.submissionStatus = value.data?.data?.submissionStatus
                testInfoState.value.answerPdf = value.data?.data?.exist?.answerPdf
                // A non-empty answer link replaces answerPdfUrl and starts fetchAnswerPdf on every
                // platform, once per Success emission.
                if (!value.data?.data?.exist?.answerPdf.isNullOrEmpty()) {
                    answerPdfUrl = value.data?.data?.exist?.answerPdf
                    fetchAnswerPdf()
                }

                _questionUiState.update { it.copy(isPrimaryButtonLoading = false) }
            }
        }
    }


    fun uploadPaper(file: PlatformFile) {

        viewModelScope.launch {
            // The whole picked file is read into memory and sent together with the test id.
            val request = SubjectiveTestUploadRequest(testInfo.testId, file.readBytes())
            repository.uploadSubjectiveTest(request).collect { value ->
                handleUploadStatus(value)
            }
        }
    }

    private fun handleUploadStatus(value: ResponseStatus<DefaultSuccessWrapper>) {
        when (value) {
            is ResponseStatus.Loading -> {
                _questionUiState.update { it.copy(isVerificationLoading = true) }
            }

            is ResponseStatus.Error -> {
                _questionUiState.update { it.copy(isVerificationLoading = false, error = value.errorMessage) }
            }

            is ResponseStatus.Success -> {
                // The server's success message goes into the error field, so it shows wherever the
                // question error is displayed.
                _questionUiState.update { it.copy(isVerificationLoading = false, error = value.data?.message) }
                // Marks the held test info as pending locally, without asking the server again.
                testInfoState.value.submissionStatus = "pending"
            }
        }
    }


}
