/*
 * Loads one of two lists for a notice list screen, choosing which one once at construction from
 * the title in the NoticeList navigation route. Both loaders collect the same repository flow.
 * They map its Loading, Error and Success emissions onto a shared CommonUiState flow and store the
 * received list in a separate Compose state. resetUiState clears a reported error without touching
 * the lists.
 */
package com.selvario.home.ui.noticelist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.NoticeList
import com.selvario.home.repository.HomeRepository
import com.selvario.models.home.Notification
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NoticeListViewModel(
    private val repository: HomeRepository,
    handle: SavedStateHandle
) : ViewModel() {

    /**
     * Decoded from the navigation arguments held in the SavedStateHandle; only its title is read
     * here.
     */
    private val noticeList: NoticeList = handle.toRoute()

    private val uiStateFlow = MutableStateFlow(CommonUiState())
    val uiState = uiStateFlow.asStateFlow()

    /**
     * Both lists start as null, so null means nothing has loaded yet, while an empty list means a
     * successful response held no entries.
     */
    private val _noticeListState: MutableState<List<com.selvario.models.home.NoticeList>?> = mutableStateOf(null)
    private val _notificationListState: MutableState<List<Notification>?> = mutableStateOf(null)

    val noticeListState: State<List<com.selvario.models.home.NoticeList>?> get() = _noticeListState
    val notificationListState: State<List<Notification>?> get() = _notificationListState

    val noticeType = noticeList.title

    init {
        // Lowercasing makes the match case-insensitive, so a title of "Notification" or
        // "NOTIFICATION" loads notifications and any other title loads the notice list.
        when (noticeType.lowercase()) {
            "notification" -> {
                getNotificationList()
            }

            else -> {
                getNoticeList()
            }
        }
    }

    /**
     * Fetches up to 200 entries and keeps only the noticeList part of the response; each call
     * starts another collection in viewModelScope, which is cancelled when the ViewModel is
     * cleared.
     */
    fun getNoticeList() {

        viewModelScope.launch {
            viewModelScope.launch {
                repository.getNotification(limit = 200).collect { response ->
                    when (response) {
                        is ResponseStatus.Loading -> {
                            // The screen shows its loading indicator while the fetch runs.
                            uiStateFlow.update {
                                it.copy(
                                    isUiLoading = true
                                )
                            }
                        }

                        is ResponseStatus.Error ->
                            uiStateFlow.update {
                                // The message stays in the state until resetUiState clears it, and
                                // any list loaded earlier is left as it was.
                                it.copy(
                                    error = response.errorMessage,
                                    isUiLoading = false
                                )
                            }

                        is ResponseStatus.Success -> {
                            uiStateFlow.update {
                                it.copy(
                                    isUiLoading = false,
                                )
                            }
                            // If any level of the response is null, the state keeps its earlier
                            // value instead of being cleared.
                            response.data?.data?.noticeList?.let { items ->
                                _noticeListState.value = items
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows the same steps as getNoticeList, but stores only the notification part of the
     * response, in notificationListState.
     */
    fun getNotificationList() {

        viewModelScope.launch {
            viewModelScope.launch {
                repository.getNotification(limit = 200).collect { response ->
                    when (response) {
                        is ResponseStatus.Loading -> {
                            uiStateFlow.update {
                                it.copy(
                                    isUiLoading = true
                                )
                            }
                        }

                        is ResponseStatus.Error ->
                            uiStateFlow.update {
                                it.copy(
                                    error = response.errorMessage,
                                    isUiLoading = false
                                )
                            }

                        is ResponseStatus.Success -> {
                            uiStateFlow.update {
                                it.copy(
                                    isUiLoading = false,
                                )
                            }
                            // Only a non-null list replaces the state, so missing data leaves the
                            // screen on its previous value, or null if nothing has loaded yet.
                            response.data?.data?.notification?.let { items ->
                                _notificationListState.value = items
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Clears only the error; the loading flag and both lists are kept, so the screen can dismiss
     * the error without a reload.
     */
    fun resetUiState() {
        uiStateFlow.update {
            it.copy(
                error = null
            )
        }
    }

}
