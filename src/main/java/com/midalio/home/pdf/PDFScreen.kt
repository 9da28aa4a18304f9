/*
 * Shows a PDF held as bytes by the view model under a title bar, with a moving watermark of the
 * student's name and phone laid over it. The composable collects the view model's flows as state,
 * so a new value for the bytes, the student details or the UI state recomposes the screen. Errors
 * in the UI state are shown once as a toast. On platforms where isAndroid() is false, a download
 * button triggers the view model's download and shows its progress in the icon.
 */
package com.midalio.home.pdf

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.DownloadDone
import androidx.compose.material.icons.rounded.Downloading
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel

import norderio.videoplayer.util.isAndroid

import com.selvario.common.handler.pdfrender.NativePDFRenderer
import com.selvario.components.card.MovingWatermark
import com.selvario.components.card.WatermarkConfig
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.SSimpleTitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.pdf.viewmodel.PDFViewModel

@Composable
fun PDFScreen(
    viewModel: PDFViewModel = koinViewModel(),
    onDownloaded: () -> Unit = {}
) {
    // This is nullable. The renderer, the watermark and the download button are composed only
    // after a non-null value arrives.
    val pdfBytes by viewModel.pdfBytesFlow.collectAsStateWithLifecycle()

    var canNavigateBack by rememberSaveable { mutableStateOf(true) }

    // Only the name and the phone values are read below, where they feed the watermark text.
    val studentName by viewModel.nameFlow.collectAsStateWithLifecycle()
    val studentEmail by viewModel.emailFlow.collectAsStateWithLifecycle()
    val studentPhone by viewModel.phoneNumberFlow.collectAsStateWithLifecycle()
    val studentId by viewModel.studentIdFlow.collectAsStateWithLifecycle()
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()

    // The state is reset right after the toast is shown. Otherwise every later recomposition would
    // find the same error and show the toast again.
    uiState.error?.let {
        SToast(it)
        viewModel.resetUiState()
    }

    // The back action does not pop navigation here. It clears the saved flag and hands control to
    // the caller through onDownloaded.
    SSimpleTitleBar(
        onBackClick = {
            canNavigateBack = false
            onDownloaded()
        },
        title = viewModel.pdfTitle,
        centerContent = {
            if (pdfBytes != null) {
                // The download button appears only once bytes exist and isAndroid() returns
                // false.
                if (!isAndroid()) {
                    Box(modifier = Modifier.fillMaxWidth()) {
                        // The guard ignores taps while a download is already in progress, so a
                        // second download is not started on top of the first.
                        IconButton(
                            onClick = {
                                if (uiState.isFileDownloading.not()) viewModel.downloadPdf()
                            },
                            modifier = Modifier.align(Alignment.CenterEnd)
                        ) {
                            // The checks run in order, so isLoading wins over the downloading
                            // flag. For example, if isLoading is true and isFileDownloading is
                            // also true, DownloadDone is shown. If only isFileDownloading is true,
                            // Downloading is shown. If both are false, Download is shown.
                            Icon(
                                imageVector = if (viewModel.isLoading.value) Icons.Rounded.DownloadDone else if(uiState.isFileDownloading) Icons.Rounded.Downloading else Icons.Rounded.Download,
                                contentDescription = "Download PDF"
                            )
                        }
                    }
                }
            }
        },
        showProgress = uiState.isUiLoading,
        extraContent = {
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                pdfBytes?.let {
                    // key compares the array with equals, which for a ByteArray is reference
                    // identity. Each new array instance from the flow therefore discards the old
                    // renderer and creates a new one instead of reusing its state.
                    key(it) {
                        NativePDFRenderer(
                            {},
                            bytes = it,
                            name = viewModel.pdfName
                        )
                    }

                    // Box draws later children on top, so placing the watermark after the renderer
                    // keeps it above the PDF pages.
                    MovingWatermark(
                        config = WatermarkConfig(
                            {
                                // The black backing at 30 percent opacity and the text at 60
                                // percent alpha keep the watermark readable without fully covering
                                // the page beneath.
                                Column(modifier = Modifier.background(Color.Black.copy(0.3f))) {
                                    STextView(
                                        s = "$studentName",
                                        modifier = Modifier.alpha(0.6f),
                                        style = MaterialTheme.typography.bodyMedium,
                                        color = MaterialTheme.colorScheme.onSurface
                                    )

                                    STextView(
                                        s = "$studentPhone",
                                        modifier = Modifier.alpha(0.6f),
                                        style = MaterialTheme.typography.bodyMedium,
                                        color = MaterialTheme.colorScheme.onSurface
                                    )
                                }
                            },
                            10000L,
                            1000L
                        )
                    )
                }
            }
        }
    )
}
