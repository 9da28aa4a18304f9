/*
 * Runs a QR login on desktop by scanning a picked image instead of a camera feed. On entry it
 * opens an image picker, decodes the chosen file into a bitmap and scans that bitmap for a QR
 * code. Decoded text goes to the view model's qrData before hitLoginWithQR is called. Decode or
 * scan failures land in the view model's errorMessage, which the body shows. A NavigateUp event
 * from the view model calls onBack.
 */
package com.midalio.home.desktoplogin

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.SSimpleTitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.desktoplogin.DesktopLoginViewModel
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.compose.rememberFilePickerLauncher
import io.github.vinceglb.filekit.readBytes
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.jetbrains.skia.Image
import org.koin.compose.viewmodel.koinViewModel
import qrscanner.scanImage

@Composable
fun DesktopLoginScreen(
    model: DesktopLoginViewModel = koinViewModel(),
    onBack: () -> Unit = {}
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    // The desktop has no camera for qr-kit: the scan comes from a picked image of the QR. The
    // picker is FileKit's, as qr-kit's own (cmp-image-pick-n-crop 1.1.2) opens a material3 bottom
    // sheet whose old signature the app's material3 no longer has.
    val scope = rememberCoroutineScope()
    val picker = rememberFilePickerLauncher(type = FileKitType.Image) { file ->
        if (file != null) scope.launch {
            val image = try {
                // Skia decodes the raw bytes; a file that is not a decodable image throws, which
                // the catch below reports.
                Image.makeFromEncoded(file.readBytes()).toComposeImageBitmap()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so leaving the screen stops the coroutine instead of
                // being reported as a scan failure.
                throw e
            } catch (e: Exception) {
                onScanFailed(model, e.message ?: "Could not read the selected image")
                return@launch
            }
            // scanImage reports through callbacks: the first gets the decoded text, the second a
            // failure message.
            scanImage(image, { onCodeScanned(model, it) }, { message -> onScanFailed(model, message) })
        }
    }
    // Keyed on Unit, so the picker opens once on entry, not on every recomposition.
    LaunchedEffect(Unit) { picker.launch() }
    val navigationEvents by model.navigationEvents.collectAsStateWithLifecycle(null)
    // Keyed on the event, so each new event reruns the effect; the initial null falls to the else
    // branch.
    LaunchedEffect(navigationEvents) {
        val event = navigationEvents
        when (event) {
            is CommonNavigationEvent.NavigateUp -> {
                onBack()
            }
            else -> {}
        }
    }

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
            STextView(model.errorMessage)
        }
    }
}

private fun onCodeScanned(model: DesktopLoginViewModel, qrText: String) {
    // qrData has to be set first, because hitLoginWithQR takes no arguments.
    model.qrData = qrText
    model.hitLoginWithQR()
}

private fun onTorchChanged(it: Boolean) {}
private fun onScanFailed(model: DesktopLoginViewModel, message: String) {
    model.errorMessage = message
}
