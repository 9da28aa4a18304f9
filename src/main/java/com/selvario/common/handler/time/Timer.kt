/*
 * Counts down on a coroutine on Dispatchers.Default, reporting the remaining milliseconds before
 * each wait, then calls onFinish. The single job field lets a new start or cancel stop the
 * previous countdown.
 */
package com.selvario.common.handler.time

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Timer : ITimer {
    private var job: Job? = null

    override fun startTimer(
        durationMs: Long,
        intervalMs: Long,
        onTick: (Long) -> Unit,
        onFinish: () -> Unit
    ) {
        job?.cancel()
        job = CoroutineScope(Dispatchers.Default).launch {
            // For 1000 ms at 300 ms intervals, onTick gets 1000, 700, 400 and 100, then onFinish
            // runs.
            var remaining = durationMs
            while (remaining > 0) {
                onTick(remaining)
                delay(intervalMs)
                remaining -= intervalMs
            }
            onFinish()
        }
    }

    override fun cancel() {
        job?.cancel()
        job = null
    }
}
