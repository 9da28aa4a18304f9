/*
 * Runs the OTP login screen: it reads the route arguments from the saved state, keeps the typed
 * OTP, and sends it to the repository for verification. Each repository status updates the shared
 * uiState: Loading turns the primary button spinner on, Error turns it off and sets the message,
 * and Success turns it off. After a successful check, one result emits a navigation event and the
 * other starts a second login request that saves the returned data to preferences. Screens receive
 * these outcomes only through uiState and navigationEvents.
 */
package com.selvario.auth.otp.action.login.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.mmk.kmpnotifier.notification.NotifierManager
import com.selvario.auth.OTPVerify
import com.selvario.auth.otp.action.login.data.OTPLoginEvent
import com.selvario.auth.repository.AuthRepository
import com.selvario.common.handler.devicedetails.getLoginDeviceDetails
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.constant.PrefAction
import com.selvario.models.auth.login.LoginRequest
import com.selvario.models.auth.otp.EmailVerifyRequest
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoginViewModel(
    private val authRepository: AuthRepository,
    private val prefAction: PrefAction,
    handle: SavedStateHandle
) : ViewModel() {

    /**
     * Decoded once when the view model is built, so the phone number, flag and code below are
     * fixed for its lifetime.
     */
    private val otpVerify = handle.toRoute<OTPVerify>()

    private var verificationStatus: String = "Not Verified"

    val phoneNumber: String? = otpVerify.phoneNumber
    /**
     * When this flag is true, a successful OTP check emits NavigateUpThird and never reaches
     * login().
     */
    val isVerified: Boolean = otpVerify.isFromResetPassword
    private val deviceId = otpVerify.code


    val countryCode: String = "+977"
    /**
     * Written only by UpdateOTP events and read once when verifyOtp starts.
     */
    var otpInput by mutableStateOf("")
        private set

    private val mutableEventFlow = MutableStateFlow<OTPLoginEvent?>(null)
    private val eventFlow = mutableEventFlow.asSharedFlow()

    /**
     * Has no replay or buffer, so an event emitted while nothing is collecting is not delivered
     * later.
     */
    private val mutableNavigationEvents = MutableSharedFlow<CommonNavigationEvent>()
    val navigationEvents = mutableNavigationEvents.asSharedFlow()


    private val mutableUiState = MutableStateFlow(CommonUiState())
    val uiState = mutableUiState.asStateFlow()

    private var lastMessage: String? = verificationStatus



    /**
     * UpdateOTP only stores the text, and HitLogin sends whatever text is stored at that moment.
     */
    fun onEvent(event: OTPLoginEvent) {
        when (event) {
            is OTPLoginEvent.HitLogin -> {
                //verify OTP then

                verifyOtp()


            }

            is OTPLoginEvent.UpdateOTP -> {

                otpInput = event.otp


            }
        }
    }


    /**
     * Filled by the init coroutine; if login runs before the token arrives, the request carries
     * the fallback value instead.
     */
    var pushToken: String? = null

    /**
     * Holds the OTP that passed verification, so login() resends the same code that was checked.
     */
    var verifiedOtp: String = ""
        private set

    init {
        viewModelScope.launch {
            val pushNotifier = NotifierManager.getPushNotifier()
            pushToken = pushNotifier.getToken()
        }
    }

    private fun verifyOtp() {
        viewModelScope.launch {
            // Captured when the coroutine starts, so later typing cannot change the request or the
            // value stored as verifiedOtp.
            val code = otpInput

            val request = LoginRequest(dialcode = countryCode, mobile = phoneNumber, otp = code)

            // Every status the repository emits for this request is mapped onto uiState in the
            // order it arrives.
            authRepository.verifyOtp(request)
                .collect { status ->

                    when (status) {
                        is ResponseStatus.Error -> {

                            mutableUiState.update { currentState ->
                                currentState.copy(
                                    isPrimaryButtonLoading = false,
                                    error = status.errorMessage
                                )
                            }
                        }

                        is ResponseStatus.Loading -> {
                            mutableUiState.update { currentState ->
                                currentState.copy(
                                    isPrimaryButtonLoading = true
                                )
                            }
                        }

                        is ResponseStatus.Success -> {
                            mutableUiState.update { currentState ->
                                currentState.copy(
                                    isPrimaryButtonLoading = false
                                )
                            }
                            // Must be set before login() is called, because login() copies
                            // verifiedOtp when it is invoked.
                            verifiedOtp = code
                            if (isVerified) {
                                mutableNavigationEvents.emit(CommonNavigationEvent.NavigateUpThird)

                            } else {
                                // A success whose data code is 1 continues to login(); any other
                                // code, including a null body, only emits NavigateUp.
                                if (status.data?.code == 1) {
                                    login()
                                } else {
                                    mutableNavigationEvents.emit(CommonNavigationEvent.NavigateUp)

                                }
                            }


                        }
                    }


                }

        }


    }

    private fun login() {
        // Read outside the coroutine, so the code is fixed at the moment of the call.
        val code = verifiedOtp
        viewModelScope.launch {

            val deviceDetails = getLoginDeviceDetails()

            val request = LoginRequest(
                dialcode = countryCode,
                mobile = phoneNumber,
                otp = code,
                deviceToken = pushToken ?: "test",
                loginDevice = deviceDetails.model ?: deviceDetails.brand ?: "Cannot fetch",
                deviceDetails = deviceDetails
            )

            authRepository.login(request).collect { status ->
                when (status) {
                    is ResponseStatus.Error -> {
                        mutableUiState.update { currentState ->
                            currentState.copy(
                                isPrimaryButtonLoading = false,
                                error = status.errorMessage
                            )
                        }
                    }

                    is ResponseStatus.Loading -> {
                        mutableUiState.update { currentState ->
                            currentState.copy(
                                isPrimaryButtonLoading = true
                            )
                        }
                    }

                    is ResponseStatus.Success -> {

                        // Preferences are saved only when the response carries data, but
                        // NavigateUpDirect is emitted in both cases.
                        status.data?.let {
                            prefAction.setLoginPreference(it)
                        }

                        mutableUiState.update { currentState ->
                            currentState.copy(
                                isPrimaryButtonLoading = false
                            )
                        }

                        mutableNavigationEvents.emit(CommonNavigationEvent.NavigateUpDirect)
                    }
                }
            }

        }
    }


    /**
     * Resets only the error field and leaves the loading flag as it is, so the screen can call it
     * after showing a message.
     */
    fun clearError() {
        mutableUiState.update { currentState ->
            currentState.copy(
                error = null
            )
        }
    }

    @Suppress("unused")
    private fun verifyEmail(email: String) {
        // The repository result is neither collected nor awaited here, and nothing in uiState
        // reflects it.
        viewModelScope.launch {
            authRepository.verifyEmailViaOTP(EmailVerifyRequest(email))
        }
    }

}
