/*
 * Immutable screen state holding loading, disabled and refreshing flags plus an optional error
 * message; every flag defaults to false except isIpLoading.
 */
package com.selvario.common.handler.uistate

data class CommonUiState(
    val isPrimaryButtonLoading: Boolean = false,
    val isPrimaryButtonDisabled: Boolean = false,
    val isVerificationLoading: Boolean = false,
    val error: String? = null,
    val isUiLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isDeleteAccountButtonLoading: Boolean = false,
    val isZoomLoading: Boolean = false,
    val isFileDownloading: Boolean = false,
    val isDataDialogLoading: Boolean = false,
    val isIpLoading: Boolean = true
)
