/*
 * Holds one media segment's location, timing and decryption parameters, as parsed from a playlist.
 */
package norderio.videoplayer.util

public data class HLSSegment(
    val index: Int,
    val url: String,
    val duration: Double,
    val iv: ByteArray?,
    val isEncrypted: Boolean,
    val startTime: Double
)
