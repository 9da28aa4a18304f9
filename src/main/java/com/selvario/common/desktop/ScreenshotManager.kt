/*
 * Applies capture protection to a Compose window by dispatching on the detected OS to native calls
 * made through JNA; on macOS it also starts an assessment session. Failures from these native
 * calls are caught and printed rather than thrown to the caller.
 */
package com.selvario.common.desktop

import androidx.compose.ui.awt.ComposeWindow
import com.sun.jna.Pointer
import com.sun.jna.platform.win32.WinDef

object ScreenshotManager {

    private fun applyWindowsProtection(window: ComposeWindow) {
        // Catching Throwable also absorbs the Error raised when the native library cannot load.
        try {
            val hWnd = WinDef.HWND(Pointer(window.windowHandle))
            // 0x11: exclude the window from screen capture.
            WindowsNativeUtils.nativeUtils.SetWindowDisplayAffinity(hWnd, 0x00000011)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun applyMacProtection(window: ComposeWindow) {
        try {
            val pointer = Pointer(window.windowHandle)
            // 0: the window content is not shared with other processes.
            MacNativeUtils.nativeUtils.setWindowSharingType(pointer, 0)

            MacNativeUtils.nativeUtils.applyShieldingProtection(pointer)

            // Runs after the two window calls; its own try block reports a session failure
            // separately.
            startAssessmentSession2()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun startAssessmentSession2() {
        try {
            println("macOS: Attempting to start assessment session.")
            MacNativeUtils.nativeUtils.startAssessmentSession()
        } catch (e: Throwable) {
            println("macOS: Failed to start assessment session. Ensure the app has the required entitlement.")
            e.printStackTrace()
        }
    }

    /**
     * Unknown platforms get only a printed message; the window is left unchanged.
     */
    fun applyProtection(window: ComposeWindow) {
        when (getOperatingSystem()) {
            OperatingSystem.WINDOWS -> applyWindowsProtection(window)
            OperatingSystem.MACOS -> applyMacProtection(window)
            else -> println("Protection not supported on this OS.")
        }
    }
}
