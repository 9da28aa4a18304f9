/*
 * Reads the dial code, phone number and otp from the navigation route and keeps the typed password
 * and its confirmation as Compose state. On a submit event it checks both fields in a fixed order,
 * then sends a change-password request through the repository. Validation errors and the loading
 * flag go into a CommonUiState flow. A successful response emits a one-time NavigateUp event, and
 * the screen calls resetUiState to clear a shown error.
 */
package com.selvario.auth.createpassword.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.auth.ChangePassword
import com.selvario.auth.repository.AuthRepository
import com.selvario.auth.signup.data.SignUpEvent
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.models.auth.otp.RequestPasswordRequest
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CreatePasswordViewModel(
    private val authRepository: AuthRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * toRoute decodes the ChangePassword route arguments from the saved state; the three values
     * below stay fixed for the ViewModel's life and go into the request unchanged.
     */
    private val changePasswordArgs = savedStateHandle.toRoute<ChangePassword>()
    private val dialCode = changePasswordArgs.dialCode
    private val phoneNumber = changePasswordArgs.phoneNumber
    private val otp = changePasswordArgs.otp

    private val _uiState = MutableStateFlow(CommonUiState())
    val uiState = _uiState.asStateFlow()

    // One-time navigation events
    private val _navigationEvents = MutableSharedFlow<CommonNavigationEvent>()
    /**
     * With no replay or buffer, emit waits until active collectors take the event, and an event
     * emitted while nothing is collecting is dropped rather than kept for later.
     */
    val navigationEvents = _navigationEvents.asSharedFlow()

    /**
     * Kept as Compose snapshot state rather than in uiState so text fields read it directly; the
     * private setters mean only onEvent can change it.
     */
    var password by mutableStateOf("")
        private set
    var confirmPassword by mutableStateOf("")
        private set


    private fun updatePassword(newPassword: String) {
        password = newPassword
    }

    private fun updateConfirmPassword(newConfirmPassword: String) {
        confirmPassword = newConfirmPassword
    }
    private val _signUpEvent = MutableStateFlow<SignUpEvent?>(null)
    private val signUpEvent: SharedFlow<SignUpEvent?> = _signUpEvent.asSharedFlow()

    /**
     * Handles only the password, confirmation and submit events; any other SignUpEvent is ignored.
     */
    fun onEvent(event: SignUpEvent) {
        when (event) {
            is SignUpEvent.UpdatePassword -> updatePassword(event.password)
            is SignUpEvent.UpdateConfirmPassword -> updateConfirmPassword(event.confirmPassword)
            is SignUpEvent.HitSignUp -> checkValidationAndChangePassword()
            else -> {}
        }
    }

    /**
     * Checks run top to bottom and stop at the first failure, so only one error is shown at a
     * time. For example, password "abc" with an empty confirmation reports the length error, not
     * the missing confirmation. A failed check sets uiState.error and returns without requesting a
     * change.
     */
    private fun checkValidationAndChangePassword() {
        viewModelScope.launch {
            when {
                password.isEmpty() -> {
                    _uiState.update {
                        it.copy(
                            error = "Please enter password"
                        )
                    }
                    return@launch
                }

                // length counts UTF-16 chars, so a 7-character password fails and an 8-character
                // one passes.
                password.length < 8 -> {
                    _uiState.update {
                        it.copy(
                            error = "Password must be at least 8 characters"
                        )
                    }
                    return@launch
                }

                confirmPassword.isEmpty() -> {
                    _uiState.update {
                        it.copy(
                            error = "Please enter confirm password"
                        )
                    }
                    return@launch

                }

                password != confirmPassword -> {
                    _uiState.update {
                        it.copy(
                            error = "Password and confirm password does not match"
                        )
                    }
                    return@launch
                }
            }
            // Reached only when all four checks pass; the request runs in its own coroutine in
            // viewModelScope.
            changePassword()
        }

    }

    private fun changePassword() {
        viewModelScope.launch {
            authRepository.changePasswordRequest(
                RequestPasswordRequest(
                    dialCode,
                    phoneNumber,
                    otp,
                    password
                )
            ).collect {
                // Loading sets the button spinner, Error clears it and stores the message, and
                // Success clears it before navigating back.
                when (it) {
                    is ResponseStatus.Error -> {
                        _uiState.update { state -> state.copy(isPrimaryButtonLoading = false, error = it.errorMessage) }
                    }

                    is ResponseStatus.Loading -> {
                        _uiState.update { state -> state.copy(isPrimaryButtonLoading = true) }
                    }

                    is ResponseStatus.Success<*> -> {
                        _uiState.update { state -> state.copy(isPrimaryButtonLoading = false) }
                        _navigationEvents.emit(CommonNavigationEvent.NavigateUp)
                    }
                }
            }
        }
    }

    /**
     * Clears only the error; the loading flag is left as it is.
     */
    fun resetUiState() {
        _uiState.update {
            it.copy(error = null)
        }
    }

}
