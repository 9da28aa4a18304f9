// Stand-in for the app's backend server (the real one cannot be had here): a small Ktor server that
// answers the `api/...` paths the app calls, keeping its state in memory and reading its data from
// the plain data files in stubs/data. Each area's endpoints stand in their own file beside this one.
package stubs.server

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOServer
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.response.respondText
import io.ktor.server.routing.routing
import java.io.File
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

val json = Json { ignoreUnknownKeys = true; encodeDefaults = true; explicitNulls = false }

/** One signed-up student, kept in memory. */
class User(
    val id: String,
    val dialcode: String,
    val mobile: String,
    var password: String?,
    val fields: MutableMap<String, JsonElement> = ConcurrentHashMap(),
)

class StandIn(val port: Int, val socketPort: Int, dataDir: File) {
    /** Each stubs/data/NAME.json, by NAME. */
    val data: Map<String, JsonObject> = (dataDir.listFiles { f -> f.extension == "json" } ?: emptyArray())
        .associate { it.nameWithoutExtension to json.parseToJsonElement(it.readText()) as JsonObject }
    val users = ConcurrentHashMap<String, User>()              // by mobile
    val tokens = ConcurrentHashMap<String, String>()           // access or refresh token -> user id
    val purchases = ConcurrentHashMap<String, MutableSet<String>>() // user id -> package ids bought
    private val random = SecureRandom()
    private var server: EmbeddedServer<*, *>? = null
    var socket: SocketIOServer? = null
        private set

    fun newToken(): String = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }
    fun newId(): String = ByteArray(12).also(random::nextBytes).joinToString("") { "%02x".format(it) }
    fun userById(id: String): User? = users.values.firstOrNull { it.id == id }

    fun start(wait: Boolean = false): StandIn {
        socket = SocketIOServer(Configuration().apply { hostname = "127.0.0.1"; port = socketPort }).also {
            socketSetups.forEach { setup -> setup(this, it) }
            it.start()
        }
        server = embeddedServer(CIO, port = port, host = "127.0.0.1") {
            routing {
                statusRoutes(this@StandIn)
                authRoutes(this@StandIn)
                homeRoutes(this@StandIn)
                accountRoutes(this@StandIn)
                storeRoutes(this@StandIn)
                studyRoutes(this@StandIn)
                testRoutes(this@StandIn)
                videoRoutes(this@StandIn)
            }
        }.also { it.start(wait = wait) }
        return this
    }

    fun stop() {
        server?.stop(100, 500)
        socket?.stop()
    }

    companion object {
        /** Socket.io listeners that the area files add before the socket server starts. */
        val socketSetups = mutableListOf<(StandIn, SocketIOServer) -> Unit>()
    }
}

/** The user that the request's `Authorization: Bearer <token>` names, or null. */
fun StandIn.userOf(call: ApplicationCall): User? {
    val token = call.request.headers["Authorization"]?.removePrefix("Bearer ")?.trim() ?: return null
    return tokens[token]?.let { userById(it) }
}

/** The error body that the app's ExceptionHandler reads: `{"stttt": status, "message": text}`. */
suspend fun ApplicationCall.fail(status: HttpStatusCode, message: String) =
    respondText(
        buildJsonObject { put("stttt", status.value); put("message", message) }.toString(),
        ContentType.Application.Json, status
    )

suspend fun ApplicationCall.ok(body: JsonElement) =
    respondText(body.toString(), ContentType.Application.Json, HttpStatusCode.OK)

/** Starts the stand-in on 127.0.0.1 (HTTP on -Dport, default 8080; socket.io on -DsocketPort, default 8081). */
fun main() {
    val port = System.getProperty("port")?.toInt() ?: 8080
    val socketPort = System.getProperty("socketPort")?.toInt() ?: 8081
    println("Stand-in server on http://127.0.0.1:$port/ (socket.io on $socketPort)")
    StandIn(port, socketPort, File(System.getProperty("dataDir") ?: "stubs/data")).start(wait = true)
}
