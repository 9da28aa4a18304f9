// Stand-in server (see Server.kt): the auth area's endpoints. They stand in for the backend's sign-in:
// phone check, OTP (printed on this console as an SMS gateway would send it), verify, password/OTP
// login, password reset, multipart registration, qualification/affiliate/address lists (from
// stubs/data/auth.json), and the QR login of a desktop over socket.io. `GET api/ipinfo` stands in for
// https://ipinfo.io/json/ (the app's setting ipInfoUrl points here).
package stubs.server

import com.corundumstudio.socketio.SocketIOClient
import com.corundumstudio.socketio.SocketIOServer
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.plugins.origin
import io.ktor.server.request.receiveMultipart
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.utils.io.readRemaining
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import kotlinx.io.readByteArray
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** The OTP last sent to each mobile. */
internal val otps = ConcurrentHashMap<String, String>()
/** The desktop waiting for a QR login, by the socketOn id it emitted with "fetchLogin". */
private val qrWaiting = ConcurrentHashMap<String, SocketIOClient>()
/** Profile photos sent at registration, by user id. */
private val avatars = ConcurrentHashMap<String, ByteArray>()
private val otpRandom = SecureRandom()

private fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

private suspend fun io.ktor.server.application.ApplicationCall.jsonBody(): JsonObject =
    runCatching { json.parseToJsonElement(receiveText()).jsonObject }.getOrDefault(JsonObject(emptyMap()))

private fun StandIn.authData(key: String): JsonArray = data["auth"]?.get(key)?.jsonArray ?: JsonArray(emptyList())

private fun StandIn.qualificationOf(id: String?): JsonElement? =
    authData("qualifications").firstOrNull { it.jsonObject.str("_id") == id }

private fun StandIn.affiliateOf(id: String?): JsonElement? =
    authData("affiliates").firstOrNull { it.jsonObject.str("_id") == id }?.let { a ->
        JsonObject(a.jsonObject.filterKeys { it in setOf("_id", "status", "name", "affiliatesFor") })
    }

/** The user as LoginUser reads it. */
private fun userJson(u: User) = buildJsonObject {
    u.fields.forEach { (k, v) -> put(k, v) }
    put("_id", u.id)
    put("dialcode", u.dialcode)
    put("mobile", u.mobile)
}

/** A new session for the user: LoginResponse {token, refreshToken, user}. */
private fun StandIn.session(u: User): JsonObject {
    val token = newToken()
    val refresh = newToken()
    tokens[token] = u.id
    tokens[refresh] = u.id
    return buildJsonObject {
        put("token", token)
        put("refreshToken", refresh)
        put("user", userJson(u))
    }
}

private fun loginWrapper(message: String, data: JsonObject) = buildJsonObject {
    put("statusCode", 200)
    put("Code", 1)
    put("message", message)
    put("data", data)
}

private fun otpMatches(mobile: String?, otp: String?) = mobile != null && otp != null && otps[mobile] == otp

private fun loadUsers(s: StandIn) {
    s.authData("users").forEach { e ->
        val o = e.jsonObject
        val mobile = o.str("mobile") ?: return@forEach
        s.users.computeIfAbsent(mobile) {
            User(o.str("_id") ?: s.newId(), o.str("dialcode") ?: "+977", mobile, o.str("password")).also { u ->
                o.forEach { (k, v) ->
                    when (k) {
                        "_id", "dialcode", "mobile", "password" -> {}
                        "qualification" -> s.qualificationOf(o.str(k))?.let { u.fields[k] = it }
                        "affiliates" -> s.affiliateOf(o.str(k))?.let { u.fields[k] = it }
                        else -> u.fields[k] = v
                    }
                }
            }
        }
    }
}

/** Socket: the desktop emits "fetchLogin" with its socketOn id and waits on "<socketOn>:fetchLogin". */
private fun qrLoginSocket(socket: SocketIOServer) {
    socket.addEventListener("fetchLogin", String::class.java) { client, socketOn, _ ->
        qrWaiting[socketOn] = client
    }
    socket.addDisconnectListener { client -> qrWaiting.values.remove(client) }
}

fun Route.authRoutes(s: StandIn) {
    loadUsers(s)
    s.socket?.let { qrLoginSocket(it) }

    get("api/ipinfo") {
        call.ok(buildJsonObject {
            put("ip", call.request.origin.remoteAddress)
            put("hostname", call.request.origin.serverHost)
            put("country", "NP")
            put("timezone", java.util.TimeZone.getDefault().id)
        })
    }

    // Code 1: the number has an account (the app asks for the password); 0: a new number.
    post("api/student/check") {
        val body = call.jsonBody()
        val mobile = body.str("mobile")?.trim()
        if (mobile.isNullOrEmpty()) return@post call.fail(HttpStatusCode.BadRequest, "Please enter phone number")
        val exists = s.users.containsKey(mobile)
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("Code", if (exists) 1 else 0)
            put("message", if (exists) "User found" else "New user")
        })
    }

    post("api/student/otp") {
        val body = call.jsonBody()
        val mobile = body.str("mobile")?.trim()
        if (mobile.isNullOrEmpty()) return@post call.fail(HttpStatusCode.BadRequest, "Please enter phone number")
        val otp = (otpRandom.nextInt(900000) + 100000).toString()
        otps[mobile] = otp
        println("[SMS to ${body.str("dialcode") ?: ""}$mobile] Your verification code is $otp")
        call.ok(buildJsonObject { put("statusCode", 200); put("message", "OTP sent") })
    }

    // Code 1 for an existing user (the app logs in with the OTP), 0 for a new one (registration).
    post("api/student/verify-otp") {
        val body = call.jsonBody()
        val mobile = body.str("mobile")
        if (!otpMatches(mobile, body.str("otp"))) return@post call.fail(HttpStatusCode.BadRequest, "Invalid OTP")
        val exists = s.users.containsKey(mobile)
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("Code", if (exists) 1 else 0)
            put("message", "OTP verified")
        })
    }

    post("api/student/login") {
        val body = call.jsonBody()
        val user = s.users[body.str("mobile")] ?: return@post call.fail(HttpStatusCode.NotFound, "User not found")
        val password = body.str("password")
        val otp = body.str("otp")
        when {
            password != null -> if (user.password == null || user.password != password)
                return@post call.fail(HttpStatusCode.Unauthorized, "Incorrect password")
            otp != null -> if (!otpMatches(user.mobile, otp))
                return@post call.fail(HttpStatusCode.Unauthorized, "Invalid OTP")
            else -> return@post call.fail(HttpStatusCode.BadRequest, "Password or OTP is required")
        }
        if (otp != null && password == null) otps.remove(user.mobile)
        body.str("deviceToken")?.let { user.fields["deviceToken"] = JsonPrimitive(it) }
        call.ok(loginWrapper("Login successful", s.session(user)))
    }

    post("api/student/forgot-reset-phone-password") {
        val body = call.jsonBody()
        val mobile = body.str("mobile")
        val user = s.users[mobile] ?: return@post call.fail(HttpStatusCode.NotFound, "User not found")
        if (!otpMatches(mobile, body.str("otp"))) return@post call.fail(HttpStatusCode.BadRequest, "Invalid OTP")
        val password = body.str("password")
        if (password.isNullOrEmpty()) return@post call.fail(HttpStatusCode.BadRequest, "Please enter password")
        user.password = password
        otps.remove(mobile)
        call.ok(buildJsonObject { put("statusCode", 200); put("message", "Password changed successfully") })
    }

    post("api/student/sendVerificationOtpToEmail") {
        val email = call.jsonBody().str("email")
        if (email.isNullOrEmpty()) return@post call.fail(HttpStatusCode.BadRequest, "Please enter email")
        val otp = (otpRandom.nextInt(900000) + 100000).toString()
        otps[email] = otp
        println("[Mail to $email] Your verification code is $otp")
        call.ok(buildJsonObject { put("statusCode", 200); put("message", "OTP sent") })
    }

    // Multipart: text fields plus the profileImage file; creates the user and signs it in.
    post("api/student/register") {
        val form = mutableMapOf<String, String>()
        var photo: ByteArray? = null
        call.receiveMultipart().forEachPart { part ->
            when (part) {
                is PartData.FormItem -> part.name?.let { form[it] = part.value }
                is PartData.FileItem -> photo = part.provider().readRemaining().readByteArray()
                else -> {}
            }
            part.dispose()
        }
        val mobile = (form["mobile"] ?: form["phone"])?.trim()
        if (mobile.isNullOrEmpty()) return@post call.fail(HttpStatusCode.BadRequest, "Please enter phone number")
        if (!otpMatches(mobile, form["otp"])) return@post call.fail(HttpStatusCode.BadRequest, "Invalid OTP")
        if (s.users.containsKey(mobile)) return@post call.fail(HttpStatusCode.Conflict, "User already exists")
        val fullName = form["fullName"] ?: form["name"]
        if (fullName.isNullOrBlank()) return@post call.fail(HttpStatusCode.BadRequest, "Please enter full name")
        val password = form["password"]
        if (password.isNullOrEmpty()) return@post call.fail(HttpStatusCode.BadRequest, "Please enter password")
        if (form["rePassword"] != null && form["rePassword"] != password)
            return@post call.fail(HttpStatusCode.BadRequest, "Password and confirm password does not match")
        val user = User(s.newId(), form["dialcode"] ?: "+977", mobile, password)
        user.fields["fullName"] = JsonPrimitive(fullName)
        listOf("email", "gender", "dob", "deviceToken").forEach { k -> form[k]?.let { user.fields[k] = JsonPrimitive(it) } }
        s.qualificationOf(form["qualification"])?.let { user.fields["qualification"] = it }
        s.affiliateOf(form["affiliates"])?.let { user.fields["affiliates"] = it }
        photo?.takeIf { it.isNotEmpty() }?.let {
            avatars[user.id] = it
            user.fields["avatar"] = JsonPrimitive("http://127.0.0.1:${s.port}/api/student/avatar/${user.id}")
        }
        s.users[mobile] = user
        otps.remove(mobile)
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Registered successfully")
            put("Code", 1)
            put("data", s.session(user))
        })
    }

    get("api/student/avatar/{id}") {
        val bytes = avatars[call.parameters["id"]] ?: return@get call.fail(HttpStatusCode.NotFound, "No photo")
        call.respondBytes(bytes, io.ktor.http.ContentType.Image.JPEG)
    }

    get("api/qualification/list") {
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Qualifications fetched")
            put("data", s.authData("qualifications"))
        })
    }

    get("api/qualification/list/affiliate") {
        val qualification = call.request.queryParameters["qualification"]
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Affiliates fetched")
            put("data", JsonArray(s.authData("affiliates").filter { it.jsonObject.str("affiliatesFor") == qualification }))
        })
    }

    get("api/student/address") {
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Addresses fetched")
            put("data", s.authData("addresses"))
        })
    }

    // A signed-in device scanned a desktop's QR: the desktop waiting on socketOn gets a new
    // session for the same user on "<socketOn>:fetchLogin".
    post("api/student/login/qr") {
        val user = s.userOf(call) ?: return@post call.fail(HttpStatusCode.Unauthorized, "Unauthorized")
        val socketOn = call.jsonBody().str("socketOn")
        if (socketOn.isNullOrEmpty()) return@post call.fail(HttpStatusCode.BadRequest, "Invalid QR code")
        val desktop = qrWaiting.remove(socketOn)?.takeIf { it.isChannelOpen }
            ?: return@post call.fail(HttpStatusCode.NotFound, "QR code expired, please refresh it on the desktop")
        desktop.sendEvent("$socketOn:fetchLogin", loginWrapper("Login successful", s.session(user)).toString())
        call.ok(buildJsonObject { put("statusCode", 200); put("message", "Desktop logged in successfully") })
    }
}
