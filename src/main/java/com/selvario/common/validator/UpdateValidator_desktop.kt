package com.selvario.common.validator

import androidx.compose.runtime.Composable

/**
 * Always false on desktop, so no update is ever reported available.
 */
actual suspend fun checkUpdate(): Boolean {
    return false
}

@Composable
actual fun startUpdate(onValidationResult: ((Boolean) -> Unit)?) {
    TODO("Not yet implemented")
}

actual fun performUpdate() {
    TODO("Not yet implemented")
}
