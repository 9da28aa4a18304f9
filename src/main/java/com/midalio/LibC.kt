/*
 * Binds the C runtime through JNA so the process can set environment variables, loading msvcrt on
 * Windows and libc elsewhere.
 */
package com.midalio

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Platform

interface LibC : Library {

    // Linux / Mac
    fun setenv(name: String, value: String, overwrite: Int): Int

    // Windows
    fun _putenv(envstring: String?): Int

    companion object {

        /**
         * INSTANCE is typed as vlcj's LibC binding rather than this interface, so setEnv calls go
         * through that binding.
         */
        val INSTANCE: uk.co.caprica.vlcj.binding.lib.LibC =
            if (Platform.isWindows())
                Native.load("msvcrt", uk.co.caprica.vlcj.binding.lib.LibC::class.java)
            else
                Native.load("c", uk.co.caprica.vlcj.binding.lib.LibC::class.java)

        fun setEnv(name: String, value: String): Int {

            return if (Platform.isWindows()) {
                // _putenv takes one name=value string, so name PATH and value /bin become
                // "PATH=/bin".
                INSTANCE._putenv("$name=$value")
            } else {
                // The third argument, 1, makes setenv overwrite an existing value.
                INSTANCE.setenv(name, value, 1)
            }
        }
    }
}
