/*
 * Backs a profile screen by exposing the stored name, email, image URI and phone number as state
 * flows read from local storage. It also runs sign-out and account-deletion requests through the
 * home repository. Each request's status stream sets loading flags and error text in one shared
 * CommonUiState flow. On success it deletes the push token, clears the loading flag and emits a
 * NavigateUp event. resetUiState clears the error field.
 */
package com.selvario.home.ui.profile.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mmk.kmpnotifier.notification.NotifierManager
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.repository.HomeRepository
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val localStoreRepository : SLocalStoreRepository,
    private val homeRepository: HomeRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel(){

    /**
     * With no replay and no extra buffer, emit suspends until current collectors take the event,
     * and an event emitted while nothing collects is dropped.
     */
    private val mutableNavigationEvents =
        MutableSharedFlow<CommonNavigationEvent>()
    val navigationEvents: SharedFlow<CommonNavigationEvent> = mutableNavigationEvents.asSharedFlow()


    /**
     * Sign-out and account deletion both write to this one state, so an error from either request
     * ends up in the same error field.
     */
    private val mutableUiState =
        MutableStateFlow(CommonUiState())
    val uiState: StateFlow<CommonUiState> = mutableUiState.asStateFlow()

    /**
     * WhileSubscribed(5_000) keeps local storage observed for 5 seconds after the last collector
     * leaves, so a quick resubscribe reuses the cached value. The value is null until storage
     * first emits.
     */
    val name = localStoreRepository.observeData("name").stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = null
    )

    val email = localStoreRepository.observeData("email").stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = null
    )

    val imageUri = localStoreRepository.observeData("imageUri").stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = null
    )

    val phoneNumber = localStoreRepository.observeData("phoneNumber").stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = null
    )


    /**
     * The status stream is collected inside viewModelScope, so it stops when the ViewModel is
     * cleared. Loading sets isPrimaryButtonLoading, and Error clears it and stores the message.
     */
    fun signOut(){
        viewModelScope.launch {
            homeRepository.logout().collect { status ->
                when(status){

                    is ResponseStatus.Error -> {
                        mutableUiState.update {
                            it.copy(
                                isPrimaryButtonLoading = false,
                                error = status.errorMessage
                            )
                        }
                    }

                    is ResponseStatus.Loading -> {
                        mutableUiState.update {
                            it.copy(
                                isPrimaryButtonLoading = true
                            )
                        }
                    }

                    is ResponseStatus.Success -> {
                        // Push notifier cleanup before leaving the profile screen
                        NotifierManager.getPushNotifier().deleteMyToken()
                        // The flag is cleared before the navigation event, because emit may
                        // suspend until a collector receives it.
                        mutableUiState.update { it.copy(isPrimaryButtonLoading = false) }
                        mutableNavigationEvents.emit(CommonNavigationEvent.NavigateUp)
                    }
                }
            }
        }
    }

    /**
     * Progress here goes to isDeleteAccountButtonLoading, not isPrimaryButtonLoading, so account deletion and sign-out use
     * separate flags.
     */
    fun hitDeleteAccount(){
        viewModelScope.launch {
            homeRepository.hitAccountDelete().collect { status ->
                when(status){
                    is ResponseStatus.Error -> mutableUiState.update { it.copy(error = status.errorMessage, isDeleteAccountButtonLoading = false) }
                    is ResponseStatus.Loading -> mutableUiState.update { it.copy(isDeleteAccountButtonLoading = true) }
                    is ResponseStatus.Success -> {
                        // Push notifier cleanup before leaving the profile screen
                        NotifierManager.getPushNotifier().deleteMyToken()
                        mutableUiState.update { it.copy(isDeleteAccountButtonLoading = false) }
                        mutableNavigationEvents.emit(CommonNavigationEvent.NavigateUp)
                    }
                }
            }
        }
    }

    /**
     * Only the error is reset. The loading flags stay as the last status left them.
     */
    fun resetUiState(){
        mutableUiState.update {
            it.copy(error = null)
        }
    }
}
