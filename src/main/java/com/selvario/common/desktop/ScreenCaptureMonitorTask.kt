/*
 * Timer task that prints the capture-tool check result on each run.
 */
package com.selvario.common.desktop

import java.util.TimerTask

class ScreenCaptureMonitorTask : TimerTask() {
    override fun run() {
        println("Screen capture active: ${detectCaptureTool()}")
    }
}
