/*
 * Turns each status of the courses request into DashboardViewModel state: an error message goes
 * into _uiState, a course list goes into _courseIds, and either outcome sets isZoomDataLoaded and
 * calls checkLoadingCompletion.
 */
package com.selvario.home.dashboard.viewmodel

import com.selvario.models.content.CourseResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class CoursesStatusCollector(
    private val viewModel: DashboardViewModel
) : FlowCollector<ResponseStatus<CourseResponseWrapper>> {

    override suspend fun emit(value: ResponseStatus<CourseResponseWrapper>) {
        with(viewModel) { handleCoursesStatus(value) }
    }

    private fun DashboardViewModel.handleCoursesStatus(
        status: ResponseStatus<CourseResponseWrapper>
    ) {
        // Loading is ignored. Error and Success both set isZoomDataLoaded, so a failed request still
        // counts as finished.
        when (status) {
            is ResponseStatus.Loading -> { /* no-op */ }

            is ResponseStatus.Error -> {
                // Only the error field changes; copy keeps the rest of the current UI state.
                _uiState.update {
                    it.copy(
                        error = status.errorMessage
                    )
                }
                isZoomDataLoaded = true
                checkLoadingCompletion()
            }

            is ResponseStatus.Success -> {
                isZoomDataLoaded = true
                checkLoadingCompletion()
                // The completion check here runs before the course list is written. A null
                // payload, data or course list leaves _courseIds unchanged.
                status.data?.data?.course?.let { courses ->
                    _courseIds.value = courses
                }
            }
        }
    }
}
