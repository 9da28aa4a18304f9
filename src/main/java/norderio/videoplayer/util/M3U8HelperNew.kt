package norderio.videoplayer.util

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.request
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.cio.CIO as ServerCIO
import io.ktor.server.cio.CIOApplicationEngine
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.routing.get
import io.ktor.server.routing.routing
import java.util.UUID
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.RoutingContext
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class M3U8HelperNew {
    private var requestToken: String? = null
    private var keyBytes: ByteArray? = null
    private var localKeyServer: EmbeddedServer<CIOApplicationEngine, CIOApplicationEngine.Configuration>? = null
    private var localPort: Int = 0

    // Starts the local key server on a free loopback port with a fresh one-time token for this key
    suspend fun startKeyServer(key: ByteArray) {
        keyBytes = key
        requestToken = UUID.randomUUID().toString()
        if (localKeyServer == null) {
            val server = embeddedServer(ServerCIO, port = 0, host = "127.0.0.1") {
                routing {
                    get("/get-key/{requestToken}") { handleLocalKeyRequest() }
                }
            }
            server.start(wait = false)
            localPort = server.engine.resolvedConnectors().first().port
            localKeyServer = server
        }
    }

    fun stopKeyServer() {
        localKeyServer?.stop(500, 1000)
        localKeyServer = null
        requestToken = null
        keyBytes = null
    }

    suspend fun getModifiedPlaylistUrl(originalUrl: String?): String? {
        if (originalUrl == null) return null
        // Without a running key server and a live token, the rewritten key URI would have nothing
        // to answer it, so the URL is passed through.
        if (localKeyServer == null || requestToken == null) return originalUrl

        return try {
            // Request real playlist from server
            val client = HttpClient(CIO)
            val response = client.request(originalUrl) { method = HttpMethod.Get }
            val playlistContent = response.bodyAsText()
            client.close()

            // Point key URIs at the local key server and make relative URLs absolute
            val localhostKeyUrl = "http://127.0.0.1:${localPort}/get-key/$requestToken"
            val baseUrl = originalUrl.substringBeforeLast("/")
            val modifiedLines = playlistContent.lines().map { line ->
                when {
                    line.startsWith("#EXT-X-KEY") -> {
                        // The non-greedy match stops at the first closing quote, so only the URI
                        // value changes and attributes after it, such as IV, are kept.
                        line.replace(Regex("URI=\".*?\""), "URI=\"$localhostKeyUrl\"")
                    }
                    line.isNotBlank() && !line.startsWith("#") && !line.startsWith("http") -> {
                        "$baseUrl/$line"
                    }
                    else -> {
                        line
                    }
                }
            }

            val modifiedContent = modifiedLines.joinToString("\n")

            // Write the modified playlist to a temp file
            val tempFile = File.createTempFile("playlist", ".m3u8")
            tempFile.writeText(modifiedContent)
            // The file is only removed when the JVM exits.
            tempFile.deleteOnExit()

            // Return the local file path
            tempFile.absolutePath
        } catch (e: Exception) {
            // Any fetch or file failure falls back to the untouched URL.
            originalUrl
        }
    }

    suspend fun getCleanPlaylistUrl(originalUrl: String): String {
        return try {
            println("DEBUG: Processing audio playlist URL: $originalUrl")
            
            // Fetch the original playlist content
            val client = HttpClient(CIO)
            val response = client.request(originalUrl) { method = HttpMethod.Get }
            val playlistContent = response.bodyAsText()
            client.close()
            
            println("DEBUG: Original audio playlist content:")
            println("==========================================")
            println(playlistContent)
            println("==========================================")
            
            // Remove encryption key lines and convert relative URLs
            val baseUrl = originalUrl.substringBeforeLast("/")
            val modifiedLines = playlistContent.lines().map { line ->
                when {
                    // With every key tag dropped, the player reads the segments as unencrypted.
                    line.startsWith("#EXT-X-KEY") -> {
                        println("DEBUG: Removing encryption key line: $line")
                        "" // Remove the key line
                    }
                    line.isNotBlank() && !line.startsWith("#") && !line.startsWith("http") -> {
                        val convertedUrl = "$baseUrl/$line"
                        println("DEBUG: Converting relative URL: $line -> $convertedUrl")
                        convertedUrl
                    }
                    else -> {
                        line
                    }
                }
            }.filter { it.isNotEmpty() } // Remove empty lines
            
            // Create modified playlist content
            val modifiedContent = modifiedLines.joinToString("\n")
            
            println("DEBUG: Modified audio playlist content:")
            println("==========================================")
            println(modifiedContent)
            println("==========================================")
            
            // Write the modified playlist to a temp file
            val tempDir = System.getProperty("java.io.tmpdir")
            val tempFile = File(tempDir, "audio_playlist_${System.currentTimeMillis()}.m3u8")
            tempFile.writeText(modifiedContent)
            
            println("DEBUG: Created audio temp file: ${tempFile.absolutePath}")
            println("DEBUG: Audio temp file exists: ${tempFile.exists()}")
            println("DEBUG: Audio temp file size: ${tempFile.length()} bytes")
            
            // Auto-delete after 2 minutes
            GlobalScope.launch {
                delay(120000) // 2 minutes
                try {
                    if (tempFile.exists()) {
                        tempFile.delete()
                        println("DEBUG: Deleted audio temp file: ${tempFile.absolutePath}")
                    }
                } catch (e: Exception) {
                    println("DEBUG: Failed to delete audio temp file: ${e.message}")
                }
            }
            
            // Return the local file path
            val filePath = tempFile.absolutePath
            println("DEBUG: Returning audio file path: $filePath")
            filePath
            
        } catch (e: Exception) {
            println("DEBUG: Error in getCleanPlaylistUrl: ${e.message}")
            e.printStackTrace()
            originalUrl // Fallback to original if processing fails
        }
    }

    // Serves the key once to a VLC client presenting the current token and expected referer
    private suspend fun RoutingContext.handleLocalKeyRequest() {
        val token = call.parameters["requestToken"]
        val referer = call.request.headers["Referer"]
        val userAgent = call.request.headers["User-Agent"] ?: ""
        
        // All three checks must pass. A missing Referer is null and fails the equality, and a
        // missing User-Agent becomes "" and fails the "VLC" check.
        if (token == requestToken && 
            referer == "https://player.example" && 
            userAgent.contains("VLC", ignoreCase = true)) {
            call.respondBytes(keyBytes!!)
            // Clearing the token makes the key one-shot: a repeat request is refused, and
            // getModifiedPlaylistUrl then returns playlists unrewritten until a new token is set.
            requestToken = null
        } else {
            call.respond(HttpStatusCode.Forbidden)
        }
    }
}
