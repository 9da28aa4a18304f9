// Stand-in server (see Server.kt): the study area's endpoints — the signed-in user's purchased packages
// with their sub-courses, sub-courses, subjects, topics, notes, videos and tests of a sub-course (paged),
// the package check for a paid item, the case laws by category, and the note and law PDFs themselves
// (made here with PDFBox from the page texts). Content comes from stubs/data/study.json (tests from
// stubs/data/tests.json); whether an item is unlocked is computed from StandIn.purchases: a paid item
// is unlocked by any bought package that lists the item's sub-course.
package stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingCall
import io.ktor.server.routing.get
import java.io.ByteArrayOutputStream
import kotlin.math.ceil
import kotlin.math.max
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.font.PDType1Font

private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content
private fun JsonObject.flag(key: String): Boolean = (this[key] as? JsonPrimitive)?.booleanOrNull == true
private fun JsonObject.strings(key: String): List<String> = this[key]?.jsonArray?.map { it.jsonPrimitive.content } ?: emptyList()

private fun StandIn.study(name: String): List<JsonObject> =
    data["study"]?.get(name)?.jsonArray?.map { it.jsonObject } ?: emptyList()

private fun StandIn.studyTests(): List<JsonObject> =
    data["tests"]?.get("tests")?.jsonArray?.map { it.jsonObject } ?: emptyList()

private fun StandIn.byId(name: String, id: String?): JsonObject? = study(name).firstOrNull { it.text("_id") == id }

/** Where an item hangs: its topic's subject, that subject's sub-course and course. */
private class Place(val topic: JsonObject?, val subject: JsonObject?, val subCourseId: String?, val courseId: String?)

private fun StandIn.placeOf(topicId: String?): Place {
    val topic = byId("topics", topicId)
    val subject = byId("subjects", topic?.text("subjectId"))
    return Place(topic, subject, subject?.text("subCourseId"), subject?.text("courseId"))
}

/** The packages that sell a sub-course. */
private fun StandIn.packagesWith(subCourseIds: Collection<String?>): List<String> =
    study("packages").filter { pkg -> pkg.strings("subCourseIds").any { it in subCourseIds } }.mapNotNull { it.text("_id") }

private fun StandIn.bought(userId: String, packageIds: Collection<String>): Boolean =
    purchases[userId]?.any { it in packageIds } == true

/** Free items are open; a paid one only through a bought package that sells its sub-course. */
private fun StandIn.unlocked(userId: String, paid: Boolean, subCourseId: String?): Boolean =
    !paid || bought(userId, packagesWith(listOf(subCourseId)))

private fun StandIn.testPackages(test: JsonObject): List<String> =
    (test.strings("packageIds") + packagesWith(test.strings("subCourseIds"))).distinct()

private fun StandIn.fileUrl(kind: String, id: String) = "http://127.0.0.1:$port/api/study/files/$kind/$id.pdf"

private fun StandIn.noteFor(userId: String, note: JsonObject): JsonObject {
    val place = placeOf(note.text("topic"))
    val id = note.text("_id")!!
    return buildJsonObject {
        put("_id", id)
        put("status", true)
        put("notesName", note.text("notesName"))
        put("description", note.text("description"))
        put("uploadedAt", note.text("uploadedAt"))
        put("createdAt", note.text("uploadedAt"))
        put("course", place.courseId)
        put("subCourse", place.subCourseId)
        put("subject", place.subject?.text("_id"))
        put("topic", note.text("topic"))
        put("notes", fileUrl("notes", id))
        put("isPaid", note.flag("isPaid"))
        put("isPurchased", unlocked(userId, note.flag("isPaid"), place.subCourseId))
    }
}

internal fun StandIn.videoFor(userId: String, video: JsonObject): JsonObject {
    val place = placeOf(video.text("topic"))
    return buildJsonObject {
        put("_id", video.text("_id"))
        put("videoName", video.text("videoName"))
        put("thumbnail", video.text("thumbnail"))
        put("description", video.text("description"))
        put("instructor", video.text("instructor"))
        put("uploadedAt", video.text("uploadedAt"))
        put("createdAt", video.text("uploadedAt"))
        put("duration", video["duration"]?.jsonPrimitive?.content)
        put("time", video["duration"]?.jsonPrimitive?.content ?: "")
        put("status", true)
        put("course", place.courseId)
        put("subCourse", place.subCourseId)
        put("subject", place.subject?.text("_id"))
        put("topic", video.text("topic"))
        video.text("note")?.let { put("note", fileUrl("notes", it)) } // the lesson's note, as its PDF
        put("isPaid", video.flag("isPaid"))
        put("isPurchased", unlocked(userId, video.flag("isPaid"), place.subCourseId))
    }
}

private fun StandIn.testFor(userId: String, test: JsonObject): JsonObject = buildJsonObject {
    test.forEach { (key, value) ->
        if (key !in setOf("questions", "questionPdfText", "courseIds", "subCourseIds", "packageIds")) put(key, value)
    }
    val questions = test["questions"]?.jsonArray?.map { it.jsonObject } ?: emptyList()
    put("noOfQuestions", questions.size)
    put("totalMarks", questions.sumOf { (it["positiveMarks"]?.jsonPrimitive?.floatOrNull ?: 0f).toDouble() }.toString())
    put("submitted", testAttempts.containsKey("$userId/${test.text("_id")}"))
    put("isPurchased", !test.flag("isPaid") || bought(userId, testPackages(test)))
}

private fun StandIn.subCourseFor(subCourse: JsonObject): JsonObject {
    val id = subCourse.text("_id")
    val subjects = study("subjects").filter { it.text("subCourseId") == id }.mapNotNull { it.text("_id") }
    val topics = study("topics").filter { it.text("subjectId") in subjects }.mapNotNull { it.text("_id") }
    return buildJsonObject {
        subCourse.forEach { (key, value) -> put(key, value) }
        put("subjects", subjects.size)
        put("videos", study("videos").count { it.text("topic") in topics })
        put("notes", study("notes").count { it.text("topic") in topics })
        put("tests", studyTests().count { id in it.strings("subCourseIds") })
    }
}

private fun StandIn.subjectFor(subject: JsonObject, userId: String, type: String?): JsonObject {
    val id = subject.text("_id")!!
    val topics = study("topics").filter { it.text("subjectId") == id }.mapNotNull { it.text("_id") }
    return buildJsonObject {
        put("_id", id)
        put("subjectName", subject.text("subjectName"))
        when (type) {
            "videos" -> put("videos", JsonArray(study("videos").filter { it.text("topic") in topics }.map { videoFor(userId, it) }))
            "notes" -> put("notes", JsonArray(study("notes").filter { it.text("topic") in topics }.map { noteFor(userId, it) }))
            "tests" -> put("tests", JsonArray(studyTests().filter { it.text("subjectId") == id }.map { testFor(userId, it) }))
        }
    }
}

private fun RoutingCall.param(name: String): String? = request.queryParameters[name]?.takeIf { it.isNotEmpty() }

/** One page of [items], counted from 1, with the given default page size. */
private fun <T> RoutingCall.pageOf(items: List<T>, defaultLimit: Int): Triple<List<T>, Int, Int> {
    val page = param("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
    val limit = param("limit")?.toIntOrNull()?.coerceAtLeast(1) ?: defaultLimit
    val totalPages = max(1, ceil(items.size / limit.toDouble()).toInt())
    return Triple(items.drop((page - 1) * limit).take(limit), page, totalPages)
}

private fun wrapper(message: String, data: JsonElement, page: Int? = null, totalPages: Int? = null) = buildJsonObject {
    put("statusCode", 200)
    put("message", message)
    put("data", data)
    page?.let { put("currentPage", it) }
    totalPages?.let { put("totalPages", it) }
}

/** A PDF with one page per entry of [pages], each line of an entry on its own line. */
internal fun pdfOf(pages: List<String>): ByteArray = PDDocument().use { document ->
    pages.forEach { text ->
        val page = PDPage()
        document.addPage(page)
        PDPageContentStream(document, page).use { stream ->
            stream.beginText()
            stream.setFont(PDType1Font.HELVETICA, 14f)
            stream.setLeading(20f)
            stream.newLineAtOffset(60f, 720f)
            text.lines().forEach { stream.showText(it); stream.newLine() }
            stream.endText()
        }
    }
    ByteArrayOutputStream().also { document.save(it) }.toByteArray()
}

fun Route.studyRoutes(s: StandIn) {
    // The packages the user has bought, each with its sub-courses (StudyListResponseWrapper).
    get("api/study/packages") {
        val user = s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val mine = s.study("packages").filter { s.bought(user.id, listOfNotNull(it.text("_id"))) }
        val (items, page, totalPages) = call.pageOf(mine, 50)
        call.ok(wrapper("Packages fetched", JsonArray(items.map { pkg ->
            buildJsonObject {
                put("packageId", buildJsonObject {
                    pkg.forEach { (key, value) -> if (key != "subCourseIds" && key != "courseId") put(key, value) }
                    put("subCourseIds", JsonArray(pkg.strings("subCourseIds").mapNotNull { s.byId("subCourses", it) }.map { s.subCourseFor(it) }))
                })
            }
        }), page, totalPages))
    }

    get("api/content/subcourses") {
        s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val courseId = call.param("courseId")
        call.ok(wrapper("Sub-courses fetched", JsonArray(s.study("subCourses").filter { courseId == null || it.text("courseId") == courseId }.map { s.subCourseFor(it) })))
    }

    get("api/content/subject-list") {
        val user = s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val subjects = s.study("subjects").filter {
            (call.param("courseId") == null || it.text("courseId") == call.param("courseId")) &&
                (call.param("subcourseId") == null || it.text("subCourseId") == call.param("subcourseId"))
        }
        val (items, _, _) = call.pageOf(subjects, 3)
        call.ok(wrapper("Subjects fetched", buildJsonObject { put("subject", JsonArray(items.map { s.subjectFor(it, user.id, null) })) }))
    }

    // Subjects of a sub-course, each with its videos, notes or tests (type), paged by subject.
    get("api/study/subjectwise/content") {
        val user = s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val type = call.param("type")
        if (type !in setOf("videos", "notes", "tests")) return@get call.fail(HttpStatusCode.BadRequest, "Unknown content type")
        val subjects = s.study("subjects").filter {
            it.text("courseId") == call.param("courseId") && it.text("subCourseId") == call.param("subcourseId")
        }
        val (items, page, totalPages) = call.pageOf(subjects, 10)
        call.ok(wrapper("Content fetched", JsonArray(items.map { s.subjectFor(it, user.id, type) }), page, totalPages))
    }

    get("api/content/topics") {
        s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val search = call.param("search")
        val topics = s.study("topics").filter { topic ->
            val place = s.placeOf(topic.text("_id"))
            (call.param("subjectId") == null || topic.text("subjectId") == call.param("subjectId")) &&
                (call.param("subcourseId") == null || place.subCourseId == call.param("subcourseId")) &&
                (call.param("courseId") == null || place.courseId == call.param("courseId")) &&
                (search == null || topic.text("topicName")?.contains(search, ignoreCase = true) == true)
        }
        val (items, _, _) = call.pageOf(topics, 18)
        call.ok(wrapper("Topics fetched", buildJsonObject {
            put("topic", JsonArray(items.map { topic ->
                val id = topic.text("_id")
                val place = s.placeOf(id)
                buildJsonObject {
                    put("_id", id)
                    put("topicName", topic.text("topicName"))
                    put("status", true)
                    put("video", s.study("videos").count { it.text("topic") == id })
                    put("notes", s.study("notes").count { it.text("topic") == id })
                    put("test", s.studyTests().count { it.text("topic") == id })
                    put("subjectId", buildJsonObject {
                        put("_id", place.subject?.text("_id"))
                        put("subjectName", place.subject?.text("subjectName"))
                        put("subCourseId", s.byId("subCourses", place.subCourseId)?.let { sub ->
                            buildJsonObject {
                                put("_id", sub.text("_id"))
                                put("subCourseName", sub.text("subCourseName"))
                                put("courseId", s.byId("courses", place.courseId) ?: JsonObject(emptyMap()))
                            }
                        } ?: JsonObject(emptyMap()))
                    })
                }
            }))
        }))
    }

    // Notes or videos filtered by any of topic, subject, sub-course and course (isPaid "1" keeps paid only).
    fun RoutingCall.matching(kind: String): List<JsonObject> = s.study(kind).filter { item ->
        val place = s.placeOf(item.text("topic"))
        (param("topicId") == null || item.text("topic") == param("topicId")) &&
            (param("subjectId") == null || place.subject?.text("_id") == param("subjectId")) &&
            (param("subCourseId") == null || place.subCourseId == param("subCourseId")) &&
            (param("courseId") == null || place.courseId == param("courseId")) &&
            (param("isPaid") != "1" || item.flag("isPaid"))
    }

    get("api/study/notes-list") {
        val user = s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val (items, _, _) = call.pageOf(call.matching("notes"), 9)
        call.ok(wrapper("Notes fetched", buildJsonObject { put("notes", JsonArray(items.map { s.noteFor(user.id, it) })) }))
    }

    get("api/study/videos-list") {
        val user = s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val (items, _, _) = call.pageOf(call.matching("videos"), 100)
        call.ok(wrapper("Videos fetched", buildJsonObject { put("videos", JsonArray(items.map { s.videoFor(user.id, it) })) }))
    }

    // The packages that unlock an item (type video, note or test), computed from the data.
    get("api/content/check-package") {
        s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val id = call.param("id")
        val packages = when (call.param("type")) {
            "video" -> s.byId("videos", id)?.let { s.packagesWith(listOf(s.placeOf(it.text("topic")).subCourseId)) }
            "note" -> s.byId("notes", id)?.let { s.packagesWith(listOf(s.placeOf(it.text("topic")).subCourseId)) }
            "test" -> s.studyTests().firstOrNull { it.text("_id") == id }?.let { s.testPackages(it) }
            else -> return@get call.fail(HttpStatusCode.BadRequest, "Unknown content type")
        } ?: return@get call.fail(HttpStatusCode.NotFound, "Content not found")
        call.ok(wrapper("Packages fetched", JsonArray(packages.map { buildJsonObject { put("containPackageId", it) } })))
    }

    fun lawFor(law: JsonObject) = buildJsonObject {
        put("_id", law.text("_id"))
        put("title", law.text("title"))
        put("laws", s.fileUrl("laws", law.text("_id")!!))
    }

    // Law categories, each with its laws, paged by category.
    get("api/study/laws/list") {
        s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val (items, page, totalPages) = call.pageOf(s.study("lawCategories"), 5)
        call.ok(wrapper("Laws fetched", JsonArray(items.map { category ->
            buildJsonObject {
                put("category", category)
                put("laws", JsonArray(s.study("laws").filter { it.text("categoryId") == category.text("id") }.map { lawFor(it) }))
            }
        }), page, totalPages))
    }

    get("api/study/laws/categorywise") {
        s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val laws = s.study("laws").filter { it.text("categoryId") == call.param("categoryId") }
        val (items, page, totalPages) = call.pageOf(laws, 9)
        call.ok(wrapper("Laws fetched", JsonArray(items.map { lawFor(it) }), page, totalPages))
    }

    // The PDF of a note (paid notes only for a buyer of a package that sells them) or of a law.
    get("api/study/files/{kind}/{name}") {
        val user = s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val id = call.parameters["name"]?.removeSuffix(".pdf")
        val item = when (call.parameters["kind"]) {
            "notes" -> s.byId("notes", id)
            "laws" -> s.byId("laws", id)
            else -> null
        } ?: return@get call.fail(HttpStatusCode.NotFound, "File not found")
        if (call.parameters["kind"] == "notes" && !s.unlocked(user.id, item.flag("isPaid"), s.placeOf(item.text("topic")).subCourseId)) {
            return@get call.fail(HttpStatusCode.Forbidden, "Purchase the package to open this note")
        }
        call.respondBytes(pdfOf(item.strings("pages")), ContentType.Application.Pdf)
    }
}
