/*
 * Maps each status of the notice board request onto DashboardViewModel. The notice list goes into
 * _notices and an error message into _uiState, and both outcomes mark isNoticeBoardLoaded before
 * calling checkLoadingCompletion.
 */
package com.selvario.home.dashboard.viewmodel

import com.selvario.models.home.NoticeBoardResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class NoticeBoardStatusCollector(
    private val viewModel: DashboardViewModel
) : FlowCollector<ResponseStatus<NoticeBoardResponseWrapper>> {

    override suspend fun emit(value: ResponseStatus<NoticeBoardResponseWrapper>) {
        with(viewModel) { handleNoticeBoardStatus(value) }
    }

    private fun DashboardViewModel.handleNoticeBoardStatus(
        status: ResponseStatus<NoticeBoardResponseWrapper>
    ) {
        // Loading is ignored. Both outcomes set isNoticeBoardLoaded, so a failed request also counts as
        // finished.
        when (status) {
            is ResponseStatus.Loading -> { /* no-op */ }

            is ResponseStatus.Error -> {
                // Only error is replaced; copy keeps the other fields of the current UI state.
                _uiState.update {
                    it.copy(
                        error = status.errorMessage
                    )
                }
                isNoticeBoardLoaded = true
                checkLoadingCompletion()
            }

            is ResponseStatus.Success -> {
                isNoticeBoardLoaded = true
                checkLoadingCompletion()
                // This runs after checkLoadingCompletion. A null payload, data or noticeList
                // leaves the earlier _notices value in place.
                status.data?.data?.noticeList?.let { _notices.value = it }
            }
        }
    }
}
