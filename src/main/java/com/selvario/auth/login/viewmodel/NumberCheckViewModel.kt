package com.selvario.auth.login.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mmk.kmpnotifier.notification.NotifierManager
import com.selvario.auth.login.data.LoginEvent
import com.selvario.auth.repository.AuthLiveRepository
import com.selvario.auth.repository.AuthRepository
import com.selvario.common.encrypter.aes.AesHelperNormal
import com.selvario.common.handler.devicedetails.getLoginDeviceDetails
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.constant.PrefAction
import com.selvario.models.DesktopQrData
import com.selvario.models.NumberCheckRequest
import com.selvario.models.auth.login.LoginRequest
import com.selvario.models.auth.login.LoginResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.network.di.getJson
import com.selvario.network.socket.LoginSocketManager
import io.ktor.util.encodeBase64
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * The login screen: the phone check (a known number asks for the password, a new one goes to the
 * OTP step), the password login, and the QR this desktop shows for a signed-in device to scan.
 * NavigateUp = continue to OTP, NavigateUpDirect = signed in.
 */
class NumberCheckViewModel(
    private val loginSocketManager: LoginSocketManager,
    private val authRepository: AuthRepository,
    private val livePresenceRepository: AuthLiveRepository,
    private val prefAction: PrefAction
) : ViewModel() {

    private val countryCode = "+977"

    private val mutableUiState = MutableStateFlow(CommonUiState())
    val uiState = mutableUiState.asStateFlow()

    private val mutableNavigationEvents = MutableSharedFlow<CommonNavigationEvent>()
    val navigationEvents = mutableNavigationEvents.asSharedFlow()

    var phoneNumber by mutableStateOf("")
        private set
    var password by mutableStateOf("")
        private set

    private val mutableShowPassword = mutableStateOf(false)
    val showPassword: State<Boolean> = mutableShowPassword

    // Base64 of the encrypted DesktopQrData, null until the IP lookup has finished
    var qrData by mutableStateOf<String?>(null)
        private set

    // Set once the login socket listens; the screen collects it
    var loginResponseFlow by mutableStateOf<StateFlow<LoginResponseWrapper?>?>(null)
        private set

    private var pushToken: String? = null
    private var qrLoginStored = false

    init {
        viewModelScope.launch {
            pushToken = NotifierManager.getPushNotifier().getToken()
        }
        createQrLogin()
    }

    fun onEvent(event: LoginEvent) {
        when (event) {
            is LoginEvent.UpdatePhoneNumber -> phoneNumber = event.phoneNumber
            is LoginEvent.UpdatePassword -> password = event.password
            is LoginEvent.ResetShowPassword -> {
                password = ""
                mutableShowPassword.value = false
            }
            is LoginEvent.HitLogin -> if (showPassword.value) loginWithPassword() else checkNumber()
        }
    }

    private fun checkNumber() {
        viewModelScope.launch {
            authRepository.checkNumber(NumberCheckRequest(type = 1, dialcode = countryCode, mobile = phoneNumber))
                .collect { status ->
                    when (status) {
                        is ResponseStatus.Error -> mutableUiState.update {
                            it.copy(isPrimaryButtonLoading = false, error = status.errorMessage)
                        }

                        is ResponseStatus.Loading -> mutableUiState.update { it.copy(isPrimaryButtonLoading = true) }

                        is ResponseStatus.Success -> {
                            mutableUiState.update { it.copy(isPrimaryButtonLoading = false) }
                            // Code 1: the number has an account, so the password step follows.
                            if (status.data?.code == 1) {
                                mutableShowPassword.value = true
                            } else {
                                mutableNavigationEvents.emit(CommonNavigationEvent.NavigateUp)
                            }
                        }
                    }
                }
        }
    }

    private fun loginWithPassword() {
        viewModelScope.launch {
            val deviceDetails = getLoginDeviceDetails()
            val request = LoginRequest(
                dialcode = countryCode,
                mobile = phoneNumber,
                password = password,
                deviceToken = pushToken ?: "test",
                loginDevice = deviceDetails.model ?: deviceDetails.brand ?: "Cannot fetch",
                deviceDetails = deviceDetails
            )
            authRepository.login(request).collect { status ->
                when (status) {
                    is ResponseStatus.Error -> mutableUiState.update {
                        it.copy(isPrimaryButtonLoading = false, error = status.errorMessage)
                    }

                    is ResponseStatus.Loading -> mutableUiState.update { it.copy(isPrimaryButtonLoading = true) }

                    is ResponseStatus.Success -> {
                        status.data?.let { prefAction.setLoginPreference(it) }
                        mutableUiState.update { it.copy(isPrimaryButtonLoading = false) }
                        mutableNavigationEvents.emit(CommonNavigationEvent.NavigateUpDirect)
                    }
                }
            }
        }
    }

    /**
     * Looks up this desktop's IP, puts it with a fresh socket id and the device details into the
     * encrypted QR, and listens on the login socket for "<socketOn>:fetchLogin".
     */
    @OptIn(ExperimentalUuidApi::class)
    private fun createQrLogin() {
        viewModelScope.launch {
            authRepository.getIPInfo().collect { status ->
                when (status) {
                    is ResponseStatus.Error -> mutableUiState.update {
                        it.copy(isIpLoading = false, error = status.errorMessage)
                    }

                    is ResponseStatus.Loading -> mutableUiState.update { it.copy(isIpLoading = true) }

                    is ResponseStatus.Success -> {
                        val socketOn = Uuid.random().toHexString()
                        val desktopQrData = DesktopQrData(
                            ip = status.data?.ip,
                            socketOn = socketOn,
                            deviceDetails = getLoginDeviceDetails()
                        )
                        val plain = getJson().encodeToString(DesktopQrData.serializer(), desktopQrData)
                        qrData = AesHelperNormal.encrypt(plain.encodeToByteArray()).encodeBase64()
                        mutableUiState.update { it.copy(isIpLoading = false) }

                        loginSocketManager.validateLogin(socketOn) { }
                        loginResponseFlow = livePresenceRepository.getLoginLive(socketOn)
                            .stateIn(viewModelScope, SharingStarted.Eagerly, null)
                    }
                }
            }
        }
    }

    /**
     * Stores the session delivered on the login socket once, then goes home.
     */
    fun setLoginPreference(response: LoginResponseWrapper) {
        if (qrLoginStored) return
        qrLoginStored = true
        viewModelScope.launch {
            prefAction.setLoginPreference(response)
            mutableNavigationEvents.emit(CommonNavigationEvent.NavigateUpDirect)
        }
    }

    fun clearError() {
        mutableUiState.update { it.copy(error = null) }
    }
}
