/*
 * The JVM version passes a fixed value straight to the callback.
 */
package norderio.videoplayer.util

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.FetchTotalDuration(format: (Double) -> Unit) {
    format(10000.0)
}
