/*
 * Turns a scanned desktop QR payload into a QR login request and reports the outcome through
 * observable state. hitLoginWithQR decodes qrData from Base64, decrypts it with AesHelperNormal,
 * parses the text as DesktopQrData JSON and passes ip, deviceDetails and socketOn to the auth
 * repository. Each ResponseStatus from that flow updates uiState, and Error or Success also emits
 * NavigateUp on navigationEvents. The loginInProgress flag keeps a second call from starting while
 * one is running, and clearUiState removes the error afterwards.
 */
package com.selvario.home.ui.desktoplogin

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvario.auth.repository.AuthRepository
import com.selvario.common.encrypter.aes.AesHelperNormal
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.models.DesktopQrData
import com.selvario.models.auth.login.LoginWithQRRequest
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.network.di.getJson
import io.ktor.util.decodeBase64Bytes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DesktopLoginViewModel(
    private val authRepository: AuthRepository
) : ViewModel() {

    // Base64 encoded, encrypted QR payload
    var qrData by mutableStateOf("")


    /**
     * Within this class, set only in the catch block, when decoding, decryption, parsing or the
     * request throws; repository errors go to uiState.error instead.
     */
    var errorMessage by mutableStateOf("")

    var statusText by mutableStateOf("")

    /**
     * Volatile so a value written on an IO thread is visible to later callers; the check-and-set
     * itself runs under the view model's lock.
     */
    @Volatile
    var loginInProgress = false


    private val _uiState = MutableStateFlow(CommonUiState())
    val uiState: StateFlow<CommonUiState> = _uiState.asStateFlow()

    // Navigation Events
    private val _navigationEvents = MutableSharedFlow<CommonNavigationEvent>()
    val navigationEvents: SharedFlow<CommonNavigationEvent> = _navigationEvents.asSharedFlow()

    fun hitLoginWithQR() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Checking and setting inside one lock means two quick calls cannot both pass; the
                // later one returns without doing anything.
                synchronized(this@DesktopLoginViewModel) {
                    if (loginInProgress) return@launch
                    loginInProgress = true
                }
                // Bad Base64, failed decryption or malformed JSON from here on all land in the
                // catch, which also clears the flag.
                val encodedBytes = qrData.decodeBase64Bytes()

                // Decrypt it
                val decryptedBytes = AesHelperNormal.decrypt(encodedBytes)

                // Convert to string
                val decryptedString = decryptedBytes.decodeToString()
                val json = getJson()
                val decodeData = json.decodeFromString<DesktopQrData>(decryptedString)
                val loginRequest = LoginWithQRRequest(
                    ip = decodeData.ip,
                    deviceDetails = decodeData.deviceDetails,
                    socketOn = decodeData.socketOn
                )

                // collect suspends until the repository flow completes; Loading only marks the
                // button busy and leaves the flag set.
                authRepository.loginWitQR(
                    request = loginRequest,
                ).collect { status ->
                    when (status) {
                        is ResponseStatus.Error -> {
                            // Handle Error
                            _uiState.update {
                                it.copy(
                                    error = status.errorMessage,
                                    isPrimaryButtonLoading = false
                                )
                            }
                            // NavigateUp is emitted on failure as well as success, so the screen
                            // leaves in both cases.
                            _navigationEvents.emit(CommonNavigationEvent.NavigateUp)
                            loginInProgress = false
                        }

                        is ResponseStatus.Loading -> {
                            _uiState.update {
                                it.copy(
                                    isPrimaryButtonLoading = true
                                )
                            }
                        }

                        is ResponseStatus.Success -> {
                            _uiState.update {
                                it.copy(
                                    error = status.data?.message,
                                    isPrimaryButtonLoading = false
                                )
                            }
                            _navigationEvents.emit(CommonNavigationEvent.NavigateUp)
                            loginInProgress = false
                        }
                    }

                }
            } catch (e: Exception) {
                errorMessage = "Failed to scan"
                loginInProgress = false
            }
        }
    }


    /**
     * Resets only error, leaving isPrimaryButtonLoading as it is.
     */
    fun clearUiState() {
        _uiState.update {
            it.copy(
                error = null,
            )
        }
    }
}
