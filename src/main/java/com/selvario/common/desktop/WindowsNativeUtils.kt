/*
 * Maps SetWindowDisplayAffinity from user32 through JNA; the library is loaded on first access to
 * nativeUtils.
 */
package com.selvario.common.desktop

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.platform.win32.WinDef
import com.sun.jna.win32.W32APIOptions

interface WindowsNativeUtils : Library {

    fun SetWindowDisplayAffinity(hWnd: WinDef.HWND, dwAffinity: Int): Boolean

    companion object {
        private val nativeUtilsLazy = lazy { loadNativeUtils() }
        val nativeUtils: WindowsNativeUtils by nativeUtilsLazy

        private fun loadNativeUtils(): WindowsNativeUtils {
            // W32APIOptions.DEFAULT_OPTIONS supply JNA's standard Win32 type and function name
            // mappings.
            return Native.load(
                "user32",
                WindowsNativeUtils::class.java,
                W32APIOptions.DEFAULT_OPTIONS
            )
        }
    }
}
