/*
 * Declares a platform hook that reports a total duration through a callback.
 */
package norderio.videoplayer.util

import kotlinx.coroutines.CoroutineScope

internal expect suspend fun CoroutineScope.FetchTotalDuration( format: (Double) -> Unit)
