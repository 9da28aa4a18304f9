package com.midalio.home.desktoplogin

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.SSimpleTitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.desktoplogin.DesktopLoginViewModel
import org.koin.compose.viewmodel.koinViewModel
import qrscanner.CameraLens
import qrscanner.QrScanner

@Composable
fun DesktopLoginScreen(
    model: DesktopLoginViewModel = koinViewModel(),
    onBack: () -> Unit = {}
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    // The desktop has no camera for qr-kit: the scan comes from a picked image of the QR
    var pickImage by remember { mutableStateOf(true) }
    // Starts as null, so nothing is handled until the first event arrives. The effect below is
    // keyed on the latest event and runs again only when a different value comes in.
    val navigationEvents by model.navigationEvents.collectAsStateWithLifecycle(null)
    LaunchedEffect(navigationEvents) {
        val event = navigationEvents
        when (event) {
            is CommonNavigationEvent.NavigateUp -> {
                onBack()
            }
            else -> {}
        }
    }

    // Clearing right after showing keeps the same error from raising the toast again on every
    // recomposition while it stays in state.
    state.error?.let { error ->
        SToast(error)
        model.clearUiState()
    }
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SSimpleTitleBar(
            title = "Scan to Login",
            onBackClick = onBack
        )
        Box {
            // Arguments in order: modifier, flashlight, lens, image picker open, then the
            // scan-completed, picker-state and failure callbacks.
            QrScanner(Modifier.fillMaxSize(),
                false,
                CameraLens.Back,
                pickImage,
                { onCodeScanned(model, it) },
                { pickImage = it },
                { code ->
                    onCodeChanged(model, code)
                })

            STextView(model.statusText)
        }
    }
}

/**
 * hitLoginWithQR takes no arguments, so the scanned text must be stored first.
 */
private fun onCodeScanned(model: DesktopLoginViewModel, it: String) {
    model.qrData = it
    model.hitLoginWithQR()
}

private fun onTorchChanged(it: Boolean) {}
/**
 * The scanner's failure text is passed on as the error message.
 */
private fun onCodeChanged(model: DesktopLoginViewModel, it: String) {
    model.errorMessage = it
}
