package com.selvario.home.dashboard.viewmodel

import com.selvario.home.dashboard.event.OpenZoomEvent
import com.selvario.models.zoom.ZoomSignatureResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SignatureStatusCollector(
    private val viewModel: DashboardViewModel
) : FlowCollector<ResponseStatus<ZoomSignatureResponseWrapper>> {

    override suspend fun emit(value: ResponseStatus<ZoomSignatureResponseWrapper>) {
        with(viewModel) {
            when (value) {
                is ResponseStatus.Loading -> {
                    // Only isZoomLoading changes here. Any previous error is kept.
                    _uiState.update { it.copy(isZoomLoading = true) }
                }
                is ResponseStatus.Error -> {
                    _uiState.update {
                        it.copy(isZoomLoading = false, error = value.errorMessage)
                    }
                }
                is ResponseStatus.Success -> {
                    // If the payload or its data is null, nothing happens: no signature is stored,
                    // no event is sent, and isZoomLoading is not touched.
                    value.data?.data?.let { signatureData ->
                        _uiState.update { it.copy(isZoomLoading = false) }
                        _zoomSignatureState.value = signatureData
                        // The signature is stored before the event is sent, so whoever handles
                        // OpenZoom can already read it.
                        _openZoomEvents.emit(OpenZoomEvent.OpenZoom)
                    }
                }
            }
        }
    }
}
