/*
 * Update checking for this platform, where checkUpdate returns false immediately.
 */
package com.selvario.common.validator

import androidx.compose.runtime.Composable

suspend fun checkUpdate(): Boolean {
    return false
}

@Composable
fun startUpdate(onValidationResult: ((Boolean) -> Unit)?) {
    TODO("Not yet implemented")
}

fun performUpdate() {
    TODO("Not yet implemented")
}
