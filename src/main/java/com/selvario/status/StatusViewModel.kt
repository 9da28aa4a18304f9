/*
 * Runs app start-up and the device security check, and exposes their results as state flows that
 * start as null. initializeApp cancels any earlier start-up job and starts connectivity
 * monitoring. It then subscribes to the all-devices topic and to this device's id, and finally
 * runs checkAppStatus. checkAppStatus either routes to the update screen or turns status responses
 * into navigation events. startSecurityCheck collects a callback-based flow into securityResult.
 */
package com.selvario.status

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import norderio.network.connectivitymonitor.ConnectivityMonitor
import norderio.network.connectivitymonitor.ConnectivityStatus
import com.midalio.SecurityCheckResult
import com.selvario.common.handler.devicedetails.createDeviceDetails
import com.selvario.common.service.FirebaseSubscribeTopic
import com.selvario.common.validator.checkUpdate
import com.selvario.common.validator.reportValid
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

class StatusViewModel(
    private val statusRepository: StatusRepository,
    private val localStorage: SLocalStoreRepository
) : ViewModel() {
    /**
     * Holds the latest navigation event. Because it is a StateFlow, setting an event equal to the
     * current one emits nothing new.
     */
    private val _statusEvents = MutableStateFlow<StatusResponseEvent?>(null)
    val statusEvents: StateFlow<StatusResponseEvent?> = _statusEvents

    private val _securityResult = MutableStateFlow<SecurityCheckResult?>(null)
    val securityResult: StateFlow<SecurityCheckResult?> = _securityResult

    /**
     * Kept so that a repeated initializeApp call can cancel the running start-up before launching
     * another one.
     */
    private var initJob: Job? = null

    private val connectivityMonitor = ConnectivityMonitor.instance
    val connectivityStatus = connectivityMonitor.status

    fun initializeApp() {
        initJob?.cancel()
        connectivityMonitor.startMonitoring()
        initJob = viewModelScope.launch {
            FirebaseSubscribeTopic.subscribeAllDevices()
            val deviceDetails = createDeviceDetails()
            val deviceId = deviceDetails.deviceId
            FirebaseSubscribeTopic.subscribeToTopic(deviceId)
            checkAppStatus()
        }
    }

    private suspend fun checkAppStatus() {

        // When an update is required, the status request is skipped entirely.
        if (checkUpdate()) {
            _statusEvents.value = StatusResponseEvent.OnGoUpdateAvailableScreen
            return
        }
        // Each emission overwrites the event, so the last non-Loading response decides the screen.
        statusRepository.statusRequest().collect { response ->
            when (response) {
                is ResponseStatus.Error -> {
                    // An unauthorized response means no one is signed in: go to sign-in
                    if (response.statusCode != null && response.statusCode == 401) {
                        _statusEvents.value = StatusResponseEvent.OnGoAuthScreen
                    } else {
                        // Any other error lands here, including a 500 or a null status code.
                        _statusEvents.value = StatusResponseEvent.NoInternetConnectionScreen
                    }
                }

                is ResponseStatus.Loading -> {}
                is ResponseStatus.Success -> {
                    // If the user is missing at any level, an empty string is stored as userId.
                    val userId = response.data?.data?.user?._id ?: ""
                    localStorage.putData("userId", userId)
                    _statusEvents.value = StatusResponseEvent.OnGoHomeScreen
                }
            }
        }
    }

    fun sendNewToken(token: String) {
        viewModelScope.launch {
            // The flow is collected only to make the request run; every emission is ignored.
            statusRepository.sendNewToken(token).collect {}
        }
    }

    fun startSecurityCheck() {
        viewModelScope.launch {
            // Each call launches its own collection, so repeated calls can each write
            // securityResult.
            runSecurityCheck().collect { result ->
                _securityResult.value = result
            }
        }
    }

    private fun runSecurityCheck(): Flow<SecurityCheckResult> = channelFlow {
        // These stored phone numbers skip the device security validation
        if (localStorage.getData("phoneNumber") == "9800000001" ||
            localStorage.getData("phoneNumber") == "9800000002"
        ) {
            trySend(SecurityCheckResult.Granted)
        } else {
            // The verdict arrives through a callback. The result is sent first, and close() then
            // ends the flow so the collector can finish.
            reportValid { isValid ->
                val result = trySend(
                    if (isValid) SecurityCheckResult.Granted else SecurityCheckResult.Denied
                )
                // trySend fails once the channel is closed or the collector has gone, and the
                // producer scope is cancelled in that case.
                if (result.isFailure) {
                    this.cancel()
                }
                close()
            }
        }
        // Keeps the producer suspended so that the later callback can still send. Without it, the
        // block would return and the channel would close first.
        awaitClose { }
    }
}
