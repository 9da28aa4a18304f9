/*
 * Drives the OTP verification screen by reading the phone number from the navigation route,
 * requesting an OTP on creation and on resend, and running a 60-second countdown through the
 * injected timer. Each tick writes remainingSeconds, and the finish callback turns resendEnabled
 * on. A failed send stops the countdown, allows an immediate resend and puts the error message
 * into uiState until clearError is called.
 */
package com.selvario.auth.otp.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.selvario.auth.OTPVerify
import com.selvario.auth.otp.data.OTPEvent
import com.selvario.auth.repository.AuthRepository
import com.selvario.common.handler.time.ITimer
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.models.auth.otp.SendOtpRequest
import com.selvario.network.apiresult.ResponseStatus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OTPViewModel(
    private val repository: AuthRepository,
    private val timer: ITimer,
    handle: SavedStateHandle,
) : ViewModel() {

    private val scope = CoroutineScope(SupervisorJob())

    // Timer
    private var countdownDurationMillis = 60_000L
    private var elapsedMillis by mutableLongStateOf(0L)
    private var isSending by mutableStateOf(false)
    private var timerActive = false

    private var otp = ""


    /**
     * Route arguments are decoded once from the saved state; when the phone number is absent, no
     * OTP is sent and no countdown starts.
     */
    private val verifyArgs: OTPVerify = handle.toRoute<OTPVerify>()
    val phoneNumber: String? = verifyArgs.phoneNumber

    val countryCode: String = "+977"

    /**
     * Whole seconds left on the countdown, or null while no countdown is running.
     */
    var remainingSeconds by mutableStateOf<Long?>(null)
        private set
    var resendEnabled by mutableStateOf(false)
        private set

    private val eventFlow = MutableStateFlow<OTPEvent?>(null)
    private val events: SharedFlow<OTPEvent?> = eventFlow.asSharedFlow()

    private val mutableUiState = MutableStateFlow(CommonUiState())
    val uiState = mutableUiState.asStateFlow()

    /**
     * Sends the first code and starts the countdown right away, without waiting for the send
     * result.
     */
    init {
        phoneNumber?.let {
            sendOtp("1", it, countryCode)
            startCountdown()
        }
    }


    fun onEvent(event: OTPEvent){
        when(event) {
            is OTPEvent.ResendOTP -> {
                phoneNumber?.let {
                    sendOtp("1", it, countryCode)
                    // Cancels any running countdown and clears its state before restarting, so
                    // resend is disabled again for a fresh full duration.
                    stopCountdown()
                    resetCountdown()
                    startCountdown()
                }
            }
        }
    }



    // Countdown functions
    private fun startCountdown(){

        timer.startTimer(
            durationMs = countdownDurationMillis,
            intervalMs = 1000,
            onTick = { millisUntilFinished ->
                remainingSeconds = millisUntilFinished / 1000
            },
            onFinish = {
                resendEnabled = true
            })

    }

    private fun stopCountdown() {
        timer.cancel()
        remainingSeconds = null
    }

    // timer reset
    private fun resetCountdown() {
        timerActive = false
        remainingSeconds = null
        resendEnabled = false
    }

    private fun sendOtp(
        slug: String,
        phoneNumber: String?,
        countryCode: String
    ){
        // Runs in viewModelScope, so collecting the send result stops when the view model is
        // cleared.
        viewModelScope.launch {
            // The non-null assertion holds for the callers here, which pass the phone number only
            // from inside a null check.
            repository.sendOtp(SendOtpRequest(
                username1 = phoneNumber!!, dialcode = countryCode, type = slug
            )).collect{ result->
                if (result is ResponseStatus.Error) {
                    stopCountdown()
                    resetCountdown()
                    // Set after resetCountdown, which turns resend off, so the user can retry at
                    // once after a failed send.
                    resendEnabled = true
                    mutableUiState.update { uiState ->
                        uiState.copy(error = result.errorMessage)
                    }

                }
            }
        }
    }

     /**
      * Removes the shown error once the screen has handled it, leaving the rest of the ui state
      * unchanged.
      */
     fun clearError() {
        mutableUiState.update { it.copy(error = null) }
    }
}
