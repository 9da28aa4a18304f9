package com.selvario.common.handler.time

interface ITimer {
    /**
     * Starts a timer for [durationMs] total milliseconds.
     * [onTick] is called every [intervalMs] with remaining millis.
     * [onFinish] is called when the timer finishes.
     */
    fun startTimer(
        durationMs: Long,
        intervalMs: Long,
        onTick: (Long) -> Unit,
        onFinish: () -> Unit
    )

    /**
     * Stops the current countdown so no further callbacks run.
     */
    fun cancel()
}
