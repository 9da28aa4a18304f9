/*
 * Applies each status of the home request to DashboardViewModel. Success spreads the payload over
 * many of its state holders, and Error stores the message in _uiState. Both end by setting
 * isHomeLoaded and calling checkLoadingCompletion, while Loading changes nothing.
 */
package com.selvario.home.dashboard.viewmodel

import com.selvario.models.home.HomeResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class HomeStatusCollector(
    private val viewModel: DashboardViewModel
) : FlowCollector<ResponseStatus<HomeResponseWrapper>> {

    override suspend fun emit(value: ResponseStatus<HomeResponseWrapper>) {
        with(viewModel) { handleHomeStatus(value) }
    }

    private fun DashboardViewModel.handleHomeStatus(
        status: ResponseStatus<HomeResponseWrapper>
    ) {
        when (status) {
            is ResponseStatus.Loading -> { /* no-op */ }

            is ResponseStatus.Error -> {
                _uiState.update {
                    it.copy(
                        error = status.errorMessage
                    )
                }
                isHomeLoaded = true
                checkLoadingCompletion()
            }

            is ResponseStatus.Success -> {
                // Each of these six fields is written only when present, so a null field keeps the
                // value from an earlier emission.
                status.data?.data?.suggestedSubjects?.let { suggestedSubjects.value = it }
                status.data?.data?.suggestedVideos?.let { _videos.value = it }
                status.data?.data?.suggestedLaws?.let { _caseLaws.value = it }
                status.data?.data?.reviews?.let  { _topReviews.value = it }
                status.data?.data?.courses?.let  { _courseIds.value = it }
                status.data?.data?.categoryPackages?.let { _categaryPackagesState.value = it }

                // These three lists are always overwritten: a null or empty list becomes
                // emptyList(), so stale tests, notices or meetings are cleared. For example,
                // liveTests = [] fails takeIf and takes the run branch.
                status.data?.data?.liveTests?.takeIf  { it.isNotEmpty() }?.let { _studyTestState.value = it }
                    ?: run { _studyTestState.value = emptyList() }

                status.data?.data?.liveNotices?.takeIf { it.isNotEmpty() }?.let { _noticeBoardState.value = it }
                    ?: run { _noticeBoardState.value = emptyList() }

                status.data?.data?.meetings?.takeIf    { it.isNotEmpty() }?.let { _zoomListResponsesState.value = it }
                    ?: run { _zoomListResponsesState.value = emptyList() }

                // A missing payload or flag counts as false, so busy is reset on every success.
                busy.value = status.data?.data?.shouldShowDialog ?: false
                // The loaded flag and checkLoadingCompletion come last, after every list above has
                // been written.
                isHomeLoaded = true
                checkLoadingCompletion()
            }
        }
    }
}
