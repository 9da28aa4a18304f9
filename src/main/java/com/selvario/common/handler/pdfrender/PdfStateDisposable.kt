/*
 * Closes the given PdfState when the surrounding disposable effect is disposed.
 */
package com.selvario.common.handler.pdfrender

import androidx.compose.runtime.DisposableEffectResult

internal class PdfStateDisposable(private val state: PdfState) : DisposableEffectResult {
    override fun dispose() {
        state.close()
    }
}
