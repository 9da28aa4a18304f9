/*
 * Binds four native functions from the library "NativeUtils" through JNA; the library loads on
 * first access to nativeUtils, so a load failure surfaces at that first use rather than at
 * startup.
 */
package com.selvario.common.desktop

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

interface MacNativeUtils : Library {
    fun setWindowSharingType(windowHandle: Pointer?, sharingType: Int)
    fun applyShieldingProtection(windowHandle: Pointer?)

    fun startAssessmentSession()
    fun stopAssessmentSession()

    companion object {
        private val nativeUtilsLazy = lazy { loadNativeUtils() }
        val nativeUtils: MacNativeUtils by nativeUtilsLazy

        private fun loadNativeUtils(): MacNativeUtils {
            return Native.load("NativeUtils", MacNativeUtils::class.java)
        }
    }
}
