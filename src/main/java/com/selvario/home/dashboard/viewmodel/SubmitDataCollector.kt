/*
 * Maps the statuses of the profile update submission onto the dashboard's dialog and busy flags
 * and its UI state.
 */
package com.selvario.home.dashboard.viewmodel

import com.selvario.models.home.UserProfileUpdateResponse
import com.selvario.network.apiresult.ResponseStatus

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SubmitDataCollector(
    private val model: DashboardViewModel,
) : FlowCollector<ResponseStatus<UserProfileUpdateResponse>> {
    override suspend fun emit(value: ResponseStatus<UserProfileUpdateResponse>) = onSubmitStatus(value)

    private fun onSubmitStatus(status: ResponseStatus<UserProfileUpdateResponse>) {
        // Loading shows the dialog, and both Error and Success hide it. Error also stores its
        // message in the UI state. Only Success sets busy to false, so an error leaves busy
        // unchanged.
        when (status) {
            is ResponseStatus.Loading -> model.dialogVisible.value = true
            is ResponseStatus.Error -> {
                model.dialogVisible.value = false
                model._uiState.update { it.copy(error = status.errorMessage) }
            }
            is ResponseStatus.Success -> {
                model.dialogVisible.value = false
                model.busy.value = false
            }
        }
    }
}
