// Stand-in server (see Server.kt): the video area's endpoints. Stands in for the backend's video
// streaming API (POST api/study/play/dynamic/video) and its media storage (api/study/media/...).
// Ids and keys go out as the app's SimpleR/Stream decode them: the text gets three filler characters
// at the positions Stream.descrambleHalved drops (from the request's random head q and tail r), then
// is enciphered in 4-character blocks with the public key p = [e, n] the app sent (block^e mod n).
// The media (a short ffmpeg-made video, plain and AES-128 HLS) is made by stubs/media/make-media.sh
// on first use, under -DmediaDir (default <tmp>/sampledesk-media).
package stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.defaultForFilePath
import io.ktor.server.request.receiveText
import io.ktor.server.response.header
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondFile
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import java.io.File
import java.io.RandomAccessFile
import java.math.BigInteger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

private fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

private val mediaDir = File(System.getProperty("mediaDir") ?: File(System.getProperty("java.io.tmpdir"), "sampledesk-media").path)

/** Makes the media once; false when ffmpeg (or the script) is missing. */
@Synchronized
private fun ensureMedia(): Boolean {
    val wanted = listOf("lesson.mp4", "hls/index.m3u8", "aes/index.m3u8", "aes/key.bin")
    if (wanted.all { File(mediaDir, it).exists() }) return true
    val script = File(System.getProperty("mediaScript") ?: "stubs/media/make-media.sh")
    return try {
        val process = ProcessBuilder("sh", script.path, mediaDir.path).inheritIO().start()
        process.waitFor() == 0 && wanted.all { File(mediaDir, it).exists() }
    } catch (e: Exception) {
        false
    }
}

/** The text with a filler character after each position Stream.descrambleHalved drops. */
private fun scramble(text: String, head: String, tail: String): String {
    val half = (head[3].digitToInt() + tail[5].digitToInt()) / 2
    return text.substring(0, half - 1) + "x" + text[half - 1] + "x" + text[half] + "x" + text.substring(half + 1)
}

/** 4-character blocks, one byte each, enciphered with the app's public key [e, n]. */
private fun encipher(text: String, publicKey: List<Long>): List<Long> {
    val (e, n) = publicKey.map { BigInteger.valueOf(it) }
    return text.chunked(4).map { chunk ->
        val value = chunk.fold(0L) { acc, c -> acc * 256 + c.code }
        BigInteger.valueOf(value).modPow(e, n).toLong()
    }
}

fun Route.videoRoutes(s: StandIn) {
    fun study(name: String): List<JsonObject> = s.data["study"]?.get(name)?.jsonArray?.map { it.jsonObject } ?: emptyList()

    /** Free videos are open; a paid one only through a bought package that sells its sub-course. */
    fun unlocked(userId: String, video: JsonObject): Boolean {
        if ((video["isPaid"] as? JsonPrimitive)?.booleanOrNull != true) return true
        val topic = study("topics").firstOrNull { it.str("_id") == video.str("topic") }
        val subCourseId = study("subjects").firstOrNull { it.str("_id") == topic?.str("subjectId") }?.str("subCourseId")
        val packages = study("packages").filter { pkg ->
            pkg["subCourseIds"]?.jsonArray?.any { it.jsonPrimitive.content == subCourseId } == true
        }.mapNotNull { it.str("_id") }
        return s.purchases[userId]?.any { it in packages } == true
    }

    post("api/study/play/dynamic/video") {
        val user = s.userOf(call) ?: return@post call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val body = runCatching { json.parseToJsonElement(call.receiveText()).jsonObject }.getOrNull()
            ?: return@post call.fail(HttpStatusCode.BadRequest, "Invalid request")
        val publicKey = (body["p"] as? JsonArray)?.mapNotNull { it.jsonPrimitive.longOrNull }
        val head = body.str("q")
        val tail = body.str("r")
        if (publicKey == null || publicKey.size != 2 || head == null || tail == null ||
            head.length < 4 || tail.length < 6 || !head[3].isDigit() || !tail[5].isDigit()
        ) return@post call.fail(HttpStatusCode.BadRequest, "Invalid request")
        val video = study("videos").firstOrNull { it.str("_id") == body.str("id") }
            ?: return@post call.fail(HttpStatusCode.NotFound, "Video not found")
        if (!unlocked(user.id, video)) return@post call.fail(HttpStatusCode.Forbidden, "Please purchase the package to watch this video")
        val stream = s.data["video"]?.get("streams")?.jsonObject?.get(video.str("_id"))?.jsonObject
            ?: return@post call.fail(HttpStatusCode.NotFound, "Video not found")
        val type = stream.str("type")
        if (type != "y" && !ensureMedia()) return@post call.fail(HttpStatusCode.ServiceUnavailable, "Video media is not available")
        fun hidden(text: String) = JsonArray(encipher(scramble(text, head, tail), publicKey).map { JsonPrimitive(it) })
        val payload = buildJsonObject {
            put("u", type)
            if (type == "y") {
                put("s", hidden(stream.str("youtubeId")!!))
            } else {
                put("t", "http://127.0.0.1:${s.port}/api/study/media/${stream.str("media")}")
            }
            when (type) {
                "s-mu-a" -> put("w", hidden(File(mediaDir, "aes/key.bin").readBytes().joinToString("") { "%02x".format(it) }))
                "s-mu-c" -> {
                    put("w", hidden(stream.str("keyId")!!))
                    put("x", stream.str("key"))
                }
            }
        }
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Video details fetched")
            put("data", buildJsonObject { put("payload", payload) })
        })
    }

    // The media files; the AES key is never served here.
    get("api/study/media/{path...}") {
        val path = call.parameters.getAll("path")?.joinToString("/") ?: ""
        if (!ensureMedia()) return@get call.fail(HttpStatusCode.ServiceUnavailable, "Video media is not available")
        val file = File(mediaDir, path).canonicalFile
        if (!file.path.startsWith(mediaDir.canonicalPath + File.separator) || !file.isFile || file.name == "key.bin")
            return@get call.fail(HttpStatusCode.NotFound, "Not found")
        // One byte range (bytes=a-b), so VLC can seek in the mp4 and reach its index at the end
        val range = call.request.headers[HttpHeaders.Range]?.let { Regex("bytes=(\\d+)-(\\d*)").matchEntire(it) }
            ?: return@get call.respondFile(file)
        val start = range.groupValues[1].toLong()
        val end = minOf(range.groupValues[2].toLongOrNull() ?: Long.MAX_VALUE, file.length() - 1)
        if (start > end) return@get call.respond(HttpStatusCode.RequestedRangeNotSatisfiable, "")
        val bytes = RandomAccessFile(file, "r").use { it.seek(start); ByteArray((end - start + 1).toInt()).apply(it::readFully) }
        call.response.header(HttpHeaders.ContentRange, "bytes $start-$end/${file.length()}")
        call.respondBytes(bytes, ContentType.defaultForFilePath(file.path), HttpStatusCode.PartialContent)
    }
}
