/*
 * Scans running process names for known capture tools and returns the first match paired with
 * true, or an empty name with false, also when ps cannot run.
 */
package com.selvario.common.desktop

import java.io.BufferedReader
import java.io.InputStreamReader

fun detectCaptureTool(): Pair<String, Boolean> {
    val knownCaptureTools = listOf(
        "QuickTime Player", "ScreenFlow", "Camtasia",
        "Snagit", "Loom", "screencapture", "Screenflick"
    )
    return try {
        // Lists the command names of all running processes.
        val process = ProcessBuilder("ps", "-A", "-o", "comm=").start()
        val output = process.inputStream.bufferedReader().readText()

        // Case-insensitive substring match over the whole output; list order decides which tool is
        // reported when several run.
        val detectedTool = knownCaptureTools.firstOrNull { toolName ->
            output.contains(toolName, ignoreCase = true)
        }

         detectedTool?.let { it to true } ?: ("" to false)

    } catch (e: Exception) {
        e.printStackTrace()
        Pair("", false)
    }
}
