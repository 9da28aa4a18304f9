// Stand-in server (see Server.kt): the home area's endpoints — the dashboard feed (api/home, computed
// from stubs/data/home.json and study.json for the signed-in user: live classes by the clock, live
// tests as the test routes give them (tests.json), packages with their validity (store.json) and
// paid videos unlocked by StandIn.purchases, the details dialog until the user has sent
// api/student/update-data), the notice board with paging and order, the package progress graph, the
// unread-notification count and its reset, the live-meeting signature (made from the meeting id)
// with the join page it points to, and the socket's fetchLiveMeetings answer.
package stubs.server

import com.corundumstudio.socketio.SocketIOServer
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** Notification ids each user has read (by user id); api/notice/notificationstatus marks all read. */
private val readNotifications = ConcurrentHashMap<String, MutableSet<String>>()

/** Key the meeting signatures are made with; a new one each run. */
private val signatureKey: ByteArray = java.security.SecureRandom().let { r -> ByteArray(32).also(r::nextBytes) }

private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content
private fun JsonObject.int(key: String): Int? = (this[key] as? JsonPrimitive)?.intOrNull
private fun JsonObject.list(key: String): List<JsonObject> = this[key]?.jsonArray?.map { it.jsonObject } ?: emptyList()
private fun JsonObject.strings(key: String): List<String> = this[key]?.jsonArray?.map { it.jsonPrimitive.content } ?: emptyList()

private fun StandIn.home(name: String): List<JsonObject> = data["home"]?.list(name) ?: emptyList()
private fun StandIn.studyList(name: String): List<JsonObject> = data["study"]?.list(name) ?: emptyList()

private fun wrap(message: String, data: JsonElement) = buildJsonObject {
    put("statusCode", 200); put("message", message); put("data", data)
}

/** Start and end of an item whose start is given in minutes from now. */
private fun window(item: JsonObject): Pair<Instant, Instant> {
    val start = Instant.now().truncatedTo(ChronoUnit.MINUTES).plus((item.int("startInMinutes") ?: 0).toLong(), ChronoUnit.MINUTES)
    return start to start.plus((item.int("lengthMinutes") ?: 60).toLong(), ChronoUnit.MINUTES)
}

private fun isLive(item: JsonObject): Boolean = window(item).let { (start, end) -> Instant.now() in start..end }

private fun StandIn.boughtAny(userId: String, packageIds: Collection<String>) = purchases[userId]?.any { it in packageIds } == true

/** The meetings not yet over, with the live flag (shouldAllowStudents) computed from the clock. */
private fun StandIn.meetings(): List<JsonObject> = home("meetings").filter { window(it).second > Instant.now() }.map { meeting ->
    buildJsonObject {
        put("mtId", meeting.text("mtId")); put("mtpwd", meeting.text("mtpwd")); put("topic", meeting.text("topic"))
        put("startTime", window(meeting).first.toString()); put("shouldAllowStudents", isLive(meeting))
        meeting["instructors"]?.let { put("instructors", it) }; meeting["faculty"]?.let { put("faculty", it) }
    }
}

/** The live tests of the test routes not yet over; open (shouldAllowStudents) while running. */
private fun StandIn.liveTests(userId: String): List<JsonObject> = liveTestsFor(userId).filter { (_, test) -> Instant.parse(test.text("endDate")) > Instant.now() }.map { (raw, test) ->
    val course = studyList("courses").firstOrNull { it.text("_id") in raw.strings("courseIds") }
    JsonObject(test + buildJsonObject {
        put("shouldAllowStudents", Instant.now() >= Instant.parse(test.text("startDate"))); put("shouldShowOnHome", true)
        put("courses", buildJsonObject { put("_id", course?.text("_id")); put("courseName", course?.text("courseName")) })
    })
}

private fun StandIn.notices(): List<JsonObject> = home("notices").filter { (it["status"] as? JsonPrimitive)?.booleanOrNull == true }

/** A package of study.json in the shape of the app's Course, with isPurchased for this user. */
private fun StandIn.packageFor(userId: String, pkg: JsonObject): JsonObject {
    val subCourses = studyList("subCourses")
    val course = studyList("courses").firstOrNull { it.text("_id") == pkg.text("courseId") }
    return buildJsonObject {
        listOf("_id", "packageName", "contentType", "currency", "description", "instructorName").forEach { put(it, pkg.text(it)) }
        put("packagePrice", (pkg["packagePrice"] as? JsonPrimitive)?.content?.toDoubleOrNull())
        put("packageDiscountPrice", (pkg["packageDiscountPrice"] as? JsonPrimitive)?.content?.toDoubleOrNull())
        packageDetails(pkg.text("_id"))?.get("validity")?.let { put("validity", it) }
        put("subCourseIds", JsonArray(pkg.strings("subCourseIds").mapNotNull { id ->
            subCourses.firstOrNull { it.text("_id") == id }?.let { sub ->
                buildJsonObject { put("_id", id); put("subCourseName", sub.text("subCourseName")); put("status", true) }
            }
        }))
        course?.let { put("courseId", buildJsonObject { put("_id", it.text("_id")); put("courseName", it.text("courseName")) }) }
        put("isPurchased", boughtAny(userId, listOfNotNull(pkg.text("_id"))))
    }
}

/** Videos of study.json as the study routes give a lesson (videoFor). */
private fun StandIn.videos(userId: String): List<JsonObject> = studyList("videos").map { videoFor(userId, it) }

/** A page of list (1-based), newest first unless order is "asc". */
private fun page(list: List<JsonObject>, page: Int, limit: Int, order: String): List<JsonObject> {
    val sorted = list.sortedBy { it.text("createdAt") ?: "" }.let { if (order == "asc") it else it.reversed() }
    return sorted.drop(((page - 1).coerceAtLeast(0)) * limit.coerceAtLeast(1)).take(limit.coerceAtLeast(1))
}

/** The live-meeting push: the same lists api/home gives, for one student. */
private fun StandIn.liveMeetings(userId: String) = buildJsonObject {
    put("statusCode", 200); put("message", "Live meetings")
    put("data", JsonArray(meetings())); put("liveTests", JsonArray(liveTests(userId))); put("liveNotices", JsonArray(notices()))
}

private fun sign(meetingId: String, at: Long): String =
    Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(signatureKey, "HmacSHA256")) }
        .doFinal("$meetingId.$at".toByteArray()).let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

/** Socket: the client emits "fetchLiveMeetings" with its student id and hears "<studentId>:fetchLiveMeetings". */
private fun liveMeetingsSocket(s: StandIn, socket: SocketIOServer) {
    socket.addEventListener("fetchLiveMeetings", String::class.java) { client, studentId, _ ->
        if (s.userById(studentId) != null) client.sendEvent("$studentId:fetchLiveMeetings", s.liveMeetings(studentId).toString())
    }
}

fun Route.homeRoutes(s: StandIn) {
    // The socket server is already up when the routes are set up; listeners can be added to it then.
    s.socket?.let { liveMeetingsSocket(s, it) }

    get("api/home") {
        val user = s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please sign in again.")
        val categories = s.home("categories").map { category ->
            buildJsonObject {
                put("category", buildJsonObject { put("_id", category.text("_id")); put("title", category.text("title")) })
                put("packages", JsonArray(category.strings("packageIds").mapNotNull { id ->
                    s.studyList("packages").firstOrNull { it.text("_id") == id }?.let { s.packageFor(user.id, it) }
                }))
            }
        }
        val laws = s.studyList("laws").map { law ->
            buildJsonObject {
                put("_id", law.text("_id")); put("title", law.text("title"))
                put("laws", "http://127.0.0.1:${s.port}/api/study/files/laws/${law.text("_id")}.pdf")
            }
        }
        call.ok(wrap("Home fetched", buildJsonObject {
            put("suggestedSubjects", JsonArray(s.home("suggestedSubjects")))
            put("suggestedVideos", JsonArray(s.videos(user.id)))
            put("suggestedLaws", JsonArray(laws))
            put("courses", JsonArray(s.studyList("courses").map { c -> buildJsonObject { put("_id", c.text("_id")); put("courseName", c.text("courseName")) } }))
            put("shouldShowDialog", !user.fields.containsKey("studentDetails"))
            put("meetings", JsonArray(s.meetings()))
            put("liveTests", JsonArray(s.liveTests(user.id)))
            put("liveNotices", JsonArray(s.notices()))
            put("reviews", JsonArray(s.home("reviews")))
            put("quoteOfTheDay", JsonArray(s.home("quotes")))
            put("categoryPackages", JsonArray(categories))
        }))
    }

    get("api/notice/board") {
        val user = s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please sign in again.")
        val p = call.request.queryParameters
        val pageNo = p["page"]?.toIntOrNull() ?: 1
        val limit = p["limit"]?.toIntOrNull() ?: 30
        val order = p["order"] ?: "desc"
        val read = readNotifications[user.id] ?: emptySet()
        call.ok(wrap("Notice board fetched", buildJsonObject {
            put("noticeList", JsonArray(page(s.notices(), pageNo, limit, order)))
            put("notification", JsonArray(page(s.home("notifications"), pageNo, limit, order).map { n ->
                JsonObject(n + ("isRead" to JsonPrimitive(n.text("_id") in read)))
            }))
        }))
    }

    get("api/notice/notificatincount") {
        val user = s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please sign in again.")
        val read = readNotifications[user.id] ?: emptySet()
        call.ok(wrap("Unread notifications", JsonPrimitive(s.home("notifications").count { it.text("_id") !in read })))
    }

    // The app calls this one without the api/ prefix.
    get("notice/notificationstatus") {
        val user = s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please sign in again.")
        readNotifications.getOrPut(user.id) { ConcurrentHashMap.newKeySet() }.addAll(s.home("notifications").mapNotNull { it.text("_id") })
        call.ok(buildJsonObject { put("statusCode", 200); put("message", "Notifications marked as read") })
    }

    get("api/home/package/graph") {
        val user = s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please sign in again.")
        val mine = s.studyList("packages").filter { s.boughtAny(user.id, listOfNotNull(it.text("_id"))) }
        val subjects = s.studyList("subjects"); val topics = s.studyList("topics")
        call.ok(wrap("Package graph", JsonArray(mine.map { pkg ->
            val subCourseIds = pkg.strings("subCourseIds")
            val topicIds = topics.filter { t -> subjects.any { it.text("_id") == t.text("subjectId") && it.text("subCourseId") in subCourseIds } }.mapNotNull { it.text("_id") }
            buildJsonObject {
                put("packageId", pkg.text("_id")); put("videoPackage", pkg.text("packageName"))
                put("watchedVideos", 0); put("totalNoOfVideo", s.studyList("videos").count { it.text("topic") in topicIds })
                put("testGiven", 0); put("totalNoOfTests", s.data["tests"]?.list("tests")?.count { t -> t.strings("subCourseIds").any { it in subCourseIds } } ?: 0)
                put("subCourseName", s.studyList("subCourses").firstOrNull { it.text("_id") in subCourseIds }?.text("subCourseName"))
            }
        })))
    }

    post("api/zoom/signature") {
        s.userOf(call) ?: return@post call.fail(HttpStatusCode.Unauthorized, "Please sign in again.")
        val body = runCatching { json.parseToJsonElement(call.receiveText()).jsonObject }.getOrNull()
            ?: return@post call.fail(HttpStatusCode.BadRequest, "Meeting id and password are required.")
        val meeting = s.home("meetings").firstOrNull { it.text("mtId") == body.text("mtId") }
            ?: return@post call.fail(HttpStatusCode.NotFound, "Meeting not found.")
        if (meeting.text("mtpwd") != body.text("mtpwd")) return@post call.fail(HttpStatusCode.Forbidden, "Wrong meeting password.")
        if (!isLive(meeting)) return@post call.fail(HttpStatusCode.Forbidden, "This class is not live now.")
        val at = Instant.now().epochSecond
        val signature = sign(meeting.text("mtId")!!, at)
        call.ok(wrap("Signature generated", buildJsonObject {
            put("mtId", meeting.text("mtId")); put("mtpwd", meeting.text("mtpwd")); put("signature", signature)
            put("openUrl", "http://127.0.0.1:${s.port}/api/zoom/join/${meeting.text("mtId")}?at=$at&signature=$signature")
        }))
    }

    // The join page the signature's openUrl points to (the browser side of a live class).
    get("api/zoom/join/{id}") {
        val id = call.parameters["id"].orEmpty()
        val at = call.request.queryParameters["at"]?.toLongOrNull()
        val meeting = s.home("meetings").firstOrNull { it.text("mtId") == id }
        if (meeting == null || at == null || call.request.queryParameters["signature"] != sign(id, at))
            return@get call.fail(HttpStatusCode.Forbidden, "Invalid meeting link.")
        call.respondText("<html><body><h1>${meeting.text("topic")}</h1><p>Joined meeting $id.</p></body></html>", ContentType.Text.Html)
    }

    post("api/student/update-data") {
        val user = s.userOf(call) ?: return@post call.fail(HttpStatusCode.Unauthorized, "Please sign in again.")
        val body = runCatching { json.parseToJsonElement(call.receiveText()).jsonObject }.getOrNull()
            ?: return@post call.fail(HttpStatusCode.BadRequest, "Details are required.")
        val university = body.text("university").orEmpty()
        val college = body.text("college").orEmpty()
        if (university.isBlank() || college.isBlank()) return@post call.fail(HttpStatusCode.BadRequest, "University and college are required.")
        user.fields["studentDetails"] = body
        call.ok(buildJsonObject { put("message", "Details updated"); put("success", true) })
    }
}
