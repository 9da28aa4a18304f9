/*
 * Decodes test details passed as a JSON string in the TestInstruction route, then tracks whether
 * that test counts as submitted alongside a shared loading and error UI state. Construction
 * immediately asks the repository for the test's status, which can overwrite the submitted flag
 * and the question count. hitReattempt sends a reset and clears the flag on success. Both network
 * flows drive the same mutableUiState: Loading turns loading on, Error stores the message, and
 * Success turns loading off. clearError and showError let the screen change the error directly.
 */
package com.selvario.home.ui.test.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.TestInstruction
import com.selvario.home.repository.ContentRepository
import com.selvario.models.content.StudyScoreRequest
import com.selvario.models.content.TestInformationData
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class TestInstructionViewModel(
    private val repository: ContentRepository,
    handle: SavedStateHandle
) : ViewModel() {

    private val instruction = handle.toRoute<TestInstruction>()
    private val informationJson = instruction.testInformationData

    /**
     * Decoding happens during construction, before init, so malformed JSON throws here and no
     * status request is made.
     */
    val testInformation : TestInformationData = Json.decodeFromString(
        deserializer = TestInformationData.serializer(),
        string = informationJson
    )

    /**
     * Starts true only when the route data is already submitted and its study field equals
     * "study". A successful getSubmittedStatus replaces it with the server's value.
     */
    val submittedState = mutableStateOf(testInformation.isSubmitted && testInformation.study == "study")

    /**
     * Loading starts true so the screen shows progress before the status request's first emission.
     */
    private val mutableUiState = MutableStateFlow(CommonUiState(isUiLoading = true))
    val uiState = mutableUiState.asStateFlow()

    fun hitReattempt(){

        viewModelScope.launch {
            // A reattempt is sent as an answers reset with an empty test and zero time; success
            // reopens the test.
            val reattemptScoreRequest = StudyScoreRequest(
                testId = testInformation.testId,
                test = "",
                totalTimeTaken = 0,
                isCompleted = false,
                submitted = false
            )

            repository.resetAnswers(reattemptScoreRequest).collect{ responseStatus ->

                when(responseStatus){
                    is ResponseStatus.Loading -> {
                        mutableUiState.update { it.copy(isUiLoading = true) }
                    }

                    is ResponseStatus.Error -> {
                        mutableUiState.update { it.copy(isUiLoading = false, error = responseStatus.errorMessage) }
                    }

                    is ResponseStatus.Success -> {
                        submittedState.value = false
                        mutableUiState.update { it.copy(isUiLoading = false) }
                    }
                }

            }
        }

    }

    fun getSubmittedStatus() {

        viewModelScope.launch {
            repository.getTestStatus(testInformation.testId).collect { responseStatus ->

                when(responseStatus){

                    is ResponseStatus.Loading -> {
                        mutableUiState.update { it.copy(isUiLoading = true) }
                    }

                    is ResponseStatus.Error -> {
                        mutableUiState.update { it.copy(isUiLoading = false, error = responseStatus.errorMessage) }
                    }

                    is ResponseStatus.Success -> {

                        // A Success without data leaves both the flag and the count unchanged, but
                        // loading is still cleared below.
                        responseStatus.data?.let { data ->
                            submittedState.value = data.data?.submitted == true
                            // A missing payload or question count sets numberOfQuestions to 0,
                            // which changes the decoded object in place.
                            testInformation.numberOfQuestions = data.data?.questionCount ?: 0
                        }

                        mutableUiState.update { it.copy(isUiLoading = false) }

                    }
                }

            }
        }

    }

    fun clearError() {
        mutableUiState.update { it.copy(error = null) }
    }

    fun showError(context: String) {
        mutableUiState.update { it.copy(error = context) }
    }


    /**
     * Runs after the property initializers above, so testInformation and submittedState already
     * exist when the status request starts.
     */
    init {
        getSubmittedStatus()

        testInformation.apply {
            // Turns a null, empty or literal "null" duration into an empty string; for example,
            // "null" becomes "".
            if (duration.isNullOrEmpty() || duration == "" || duration == "null"){
                duration = ""
            }
        }

    }


}
