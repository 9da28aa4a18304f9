/*
 * Detects the host OS once from the lowercased os.name property by substring, and caches it for
 * every later getOperatingSystem call.
 */
package com.selvario.common.desktop

private val osLazy = lazy {
    detectOs()
}

private fun getCurrentOs(): OperatingSystem {
    return osLazy.value
}

private fun detectOs(): OperatingSystem {
    val osName = System.getProperty("os.name").lowercase()
    return when {
        osName.contains("win") -> OperatingSystem.WINDOWS
        osName.contains("mac") -> OperatingSystem.MACOS
        else -> OperatingSystem.UNKNOWN
    }
}


fun getOperatingSystem(): OperatingSystem = getCurrentOs()
