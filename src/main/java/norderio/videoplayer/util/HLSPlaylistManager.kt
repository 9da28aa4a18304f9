/*
 * Fetches an HLS playlist over OkHttp, reduces a master playlist to its lowest-bandwidth variant,
 * and turns the media playlist into HLSSegment entries with URLs, durations, start offsets and
 * AES-128 IVs. Call parse first: it fills segments and totalDuration, which callers then walk,
 * passing each segment to downloadAndDecrypt to fetch and decrypt its bytes. Both paths share one
 * lazily built client and the same request headers. cancel sets a flag that makes later calls
 * return early, and it shuts down the client's executor and pooled connections.
 */
package norderio.videoplayer.util

import java.io.IOException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

public class HLSPlaylistManager(
    private val aesKey: ByteArray,
    private val headers: Map<String, String>?,
) {
    /**
     * Replaced only after a successful parse; a failed parse leaves the previous list and duration
     * in place.
     */
    public var segments: List<HLSSegment> = emptyList()
        private set
    public var totalDuration: Double = 0.0
        private set

    /**
     * Written by cancel and read by parse and downloadAndDecrypt, possibly on other threads; it is
     * never reset, so a cancelled manager stays unusable.
     */
    @kotlin.concurrent.Volatile
    private var cancelled = false

    /**
     * Matched as substrings anywhere in the URL, ignoring case, to decide which requests count as
     * playlist requests for header filtering.
     */
    private val variantSuffixes = listOf("master.m3u8", "_360p.m3u8", "_480p.m3u8", "_720p.m3u8", "_1080p.m3u8")

    public fun cancel() {
        cancelled = true
        // Reading client here builds it if no request has been made yet.
        client.dispatcher.executorService.shutdown()
        client.connectionPool.evictAll()
    }

    /**
     * Runs the request synchronously on the calling thread and returns null when cancelled or on
     * any HTTP, I/O or decryption failure, so callers cannot tell these cases apart.
     */
    public fun downloadAndDecrypt(segment: HLSSegment): ByteArray? {
        if (cancelled) return null
        return try {
            val data = download(segment.url)
            if (segment.isEncrypted) {
                decrypt(data, segment.iv)
            } else {
                data
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun download(url: String): ByteArray {
        val requestBuilder = Request.Builder().url(url)
        val isVariant = variantSuffixes.any { url.contains(it, ignoreCase = true) }

        headers?.forEach { (key, value) ->
            // User headers are not sent with playlist (.m3u8) requests
            if (isVariant && key.contains("user", ignoreCase = true)) return@forEach
            requestBuilder.addHeader(key, value)
        }

        val response = client.newCall(requestBuilder.build()).execute()
        // Non-2xx responses are closed before throwing so the connection is released; on success
        // bytes() reads the whole body into memory.
        if (!response.isSuccessful) {
            response.close();
            throw IOException("HTTP")
        }
        return response.body?.bytes() ?: throw IOException("Empty body")
    }

    private fun decrypt(data: ByteArray, iv: ByteArray?): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val key = SecretKeySpec(aesKey, "AES")
        // A segment without an IV falls back to a fresh 16-byte array; doFinal strips the PKCS5
        // padding and throws on a wrong key or IV.
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv ?: ByteArray(16)))
        return cipher.doFinal(data)
    }

    public suspend fun parse(playlistUrl: String): Boolean = withContext(Dispatchers.IO) {
        if (cancelled) return@withContext false
        try {
            val content = downloadText(playlistUrl)
            // Everything up to the last slash is the base, e.g. a/b/list.m3u8 gives a/b/, and
            // relative lines are appended to it.
            val baseUrl = playlistUrl.substringBeforeLast("/") + "/"

            val variantUrl = if (content.contains("#EXT-X-STREAM-INF")) {
                selectStream(content, baseUrl)
            } else playlistUrl

            // A media playlist is reused as it is, so only a selected variant needs a second
            // request.
            val segContent = if (variantUrl == playlistUrl) content else downloadText(variantUrl)
            val segBaseUrl = variantUrl.substringBeforeLast("/") + "/"

            segments = parseSegments(segContent, segBaseUrl)
            totalDuration = segments.sumOf { it.duration }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private suspend fun downloadText(url: String) = withContext(Dispatchers.IO) {
        download(url).decodeToString()
    }

    // Returns the URL of the variant stream with the lowest bandwidth
    private fun selectStream(content: String, baseUrl: String): String {
        var lowestBw = Int.MAX_VALUE
        var lowestUrl = ""

        content.lines().forEachIndexed { i, line ->
            if (line.contains("#EXT-X-STREAM-INF:")) {
                Regex("BANDWIDTH=(\\d+)").find(line)?.let {
                    val bw = it.groupValues[1].toInt()
                    // Strict less-than keeps the first entry when bandwidths are equal; e.g.
                    // 800000 then 400000 selects the second. A BANDWIDTH too large for Int throws,
                    // which parse turns into false.
                    if (bw < lowestBw && i + 1 < content.lines().size) {
                        lowestBw = bw;
                        val next = content.lines()[i + 1].trim()
                        lowestUrl = if (next.startsWith("http")) next else "$baseUrl$next"
                    }
                }
            }
        }
        // If no tag has a readable BANDWIDTH, the URL stays empty, this throws, and parse returns
        // false.
        return lowestUrl.ifEmpty { throw IllegalStateException("No streams found") }
    }

    private fun parseSegments(content: String, baseUrl: String): List<HLSSegment> {
        val segments = mutableListOf<HLSSegment>()
        var segmentIndex = 0
        var startTime = 0.0
        var currentDuration = 0.0
        var currentIv: ByteArray? = null
        var isEncrypted = false
        var mediaSequence = 0L

        content.lines().forEach { line ->
            val trimmed = line.trim()
            when {
                trimmed.startsWith("#EXT-X-KEY:") -> {
                    // Each key tag sets the encryption state for every later segment. A tag
                    // without an IV takes it from each segment's media sequence number.
                    isEncrypted = trimmed.contains("METHOD=AES-128")
                    currentIv = Regex("IV=0x([0-9a-fA-F]+)").find(trimmed)?.let { match ->
                        hexToBytes(match.groupValues[1])
                    }
                }

                trimmed.startsWith("#EXT-X-MEDIA-SEQUENCE:") -> {
                    // Unparseable values fall back to 0.
                    mediaSequence = trimmed.substringAfter(":").trim().toLongOrNull() ?: 0L
                }

                trimmed.startsWith("#EXTINF:") -> {
                    // The duration carries over to later segments until the next EXTINF tag.
                    currentDuration = trimmed.substringAfter(":").substringBefore(",").toDoubleOrNull() ?: 0.0
                }

                trimmed.isNotEmpty() && !trimmed.startsWith("#") -> {
                    val fullUrl = if (trimmed.startsWith("http")) trimmed else "$baseUrl$trimmed"
                    // Explicit IVs are cloned for each segment so no two segments share an array;
                    // otherwise, with media sequence 100, the segment at index 2 gets the sequence
                    // IV for 102.
                    val segmentIv = currentIv?.clone()
                        ?: if (isEncrypted) sequenceIv(mediaSequence + segmentIndex) else null
                    segments.add(
                        HLSSegment(
                            segmentIndex++,
                            fullUrl,
                            currentDuration,
                            segmentIv,
                            isEncrypted,
                            startTime
                        )
                    )
                    // Start times are running sums, e.g. durations 4.0 and 6.0 give starts 0.0 and
                    // 4.0.
                    startTime += currentDuration
                }
            }
        }
        return segments
    }

    /**
     * Two hex digits make one byte, e.g. 0A1B gives 0x0A, 0x1B; an odd final digit is dropped.
     */
    private fun hexToBytes(hex: String): ByteArray = ByteArray(hex.length / 2) {
        hex.substring(it * 2, it * 2 + 2).toInt(16).toByte()
    }

    /**
     * The first 8 bytes stay zero and the last 8 hold the sequence big-endian, so sequence 258
     * ends in bytes 0x01, 0x02.
     */
    private fun sequenceIv(sequence: Long): ByteArray = ByteArray(16) { i ->
        if (i < 8) 0 else (sequence shr ((15 - i) * 8)).toByte()
    }

    /**
     * Built on first use, by either a request or cancel.
     */
    private val client: OkHttpClient by lazy { createClient() }
}
