// Stand-in server (see Server.kt): the test area's endpoints — test lists, per-user test status,
// questions, scoring of submitted answers, reset, solutions, and the subjective answer upload.
// Tests and their questions come from stubs/data/tests.json; attempts and uploads are kept in memory.
package stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.request.receiveMultipart
import io.ktor.server.request.receiveParameters
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingCall
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.utils.io.readRemaining
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.ceil
import kotlinx.io.readByteArray
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** One stored attempt: the answers a user submitted for a test and the score computed from them. */
class TestAttempt(val answers: Map<String, JsonObject>, val score: JsonObject, val timeTaken: Int)

/** "userId/testId" -> the user's last submitted attempt. */
val testAttempts = ConcurrentHashMap<String, TestAttempt>()

/** When the stand-in's data was loaded: live tests' start times count from here. */
private val testsLoadedAt: java.time.Instant = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.MINUTES)

/** "userId/testId" -> the uploaded subjective answer PDF. */
val subjectiveUploads = ConcurrentHashMap<String, ByteArray>()

/** "userId/testId" -> the checker's remarks on a checked subjective answer (its result PDF is made from them). */
val subjectiveResults = ConcurrentHashMap<String, String>()

private fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

private fun StandIn.tests(): List<JsonObject> =
    data["tests"]?.get("tests")?.jsonArray?.map { it.jsonObject } ?: emptyList()

private fun StandIn.test(id: String?): JsonObject? = tests().firstOrNull { it.str("_id") == id }

private fun JsonObject.questions(): List<JsonObject> = this["questions"]?.jsonArray?.map { it.jsonObject } ?: emptyList()

/** The test as the app reads it (StudyTestResponse), for one user. */
private fun StandIn.testFor(userId: String, test: JsonObject): JsonObject = buildJsonObject {
    test.forEach { (key, value) ->
        if (key !in setOf("questions", "questionPdfText", "courseIds", "subCourseIds", "packageIds", "startInMinutes", "lengthMinutes")) put(key, value)
    }
    test["startInMinutes"]?.jsonPrimitive?.intOrNull?.let { startIn ->
        val start = testsLoadedAt.plusSeconds(startIn * 60L)
        val end = start.plusSeconds((test["lengthMinutes"]?.jsonPrimitive?.intOrNull ?: 60) * 60L)
        put("startDate", start.toString())
        put("endDate", end.toString())
        put("resultDate", end.toString())
    }
    val id = test.str("_id")!!
    val key = "$userId/$id"
    put("noOfQuestions", test.questions().size)
    put("totalMarks", test.questions().sumOf { (it["positiveMarks"]?.jsonPrimitive?.floatOrNull ?: 0f).toDouble() }.toString())
    put("submitted", testAttempts.containsKey(key) || subjectiveUploads.containsKey(key))
    testAttempts[key]?.let { put("obtainMarks", it.score["totalMarksObtained"]!!) }
    if (test.containsKey("questionPdfText")) put("questionPdf", "http://127.0.0.1:$port/api/study/files/question/$id.pdf")
    if (subjectiveUploads.containsKey(key)) put("submissionStatus", if (subjectiveResults.containsKey(key)) "completed" else "pending")
    if (subjectiveResults.containsKey(key)) put("resultPdf", "http://127.0.0.1:$port/api/study/files/result/$userId/$id.pdf")
    val paid = test["isPaid"]?.jsonPrimitive?.booleanOrNull == true
    put("isPurchased", !paid || (purchases[userId]?.any { pkg -> test["packageIds"]?.jsonArray?.any { it.jsonPrimitive.content == pkg } == true } == true))
}

/** The live tests (those with a start time), each with what testFor gives the user; the dashboard feed lists them. */
internal fun StandIn.liveTestsFor(userId: String): List<Pair<JsonObject, JsonObject>> =
    tests().filter { it.containsKey("startInMinutes") }.map { it to testFor(userId, it) }

/** Tests matching the list filters of api/study/tests and api/study/tests-list. */
private fun StandIn.filteredTests(call: RoutingCall, userId: String): List<JsonObject> {
    val q = call.request.queryParameters
    fun matches(test: JsonObject, listKey: String, param: String): Boolean {
        val wanted = q[param]?.takeIf { it.isNotEmpty() } ?: return true
        return test[listKey]?.jsonArray?.any { it.jsonPrimitive.content == wanted } ?: true
    }
    val isSubmitted = q["isSubmitted"]?.toIntOrNull() ?: -1
    return tests().filter { test ->
        (q["testType"].isNullOrEmpty() || test.str("testType") == q["testType"]) &&
            matches(test, "courseIds", "courseId") && matches(test, "subCourseIds", "subCourseId") &&
            (q["subjectId"].isNullOrEmpty() || test.str("subjectId") == null || test.str("subjectId") == q["subjectId"]) &&
            (q["topicId"].isNullOrEmpty() || test.str("topic") == null || test.str("topic") == q["topicId"])
    }.map { testFor(userId, it) }.filter { test ->
        val submitted = test["submitted"]?.jsonPrimitive?.booleanOrNull == true
        when (isSubmitted) { 1 -> submitted; 0 -> !submitted; else -> true }
    }
}

/** The score of [answers] (question id -> submitted Solution) against the test's own answers and marks. */
private fun scoreOf(test: JsonObject, answers: Map<String, JsonObject>, timeTaken: Int, others: List<TestAttempt>): JsonObject {
    var correct = 0; var incorrect = 0; var unanswered = 0
    var total = 0f; var obtained = 0f
    test.questions().forEach { question ->
        val positive = question["positiveMarks"]?.jsonPrimitive?.floatOrNull ?: 0f
        val negative = question["negativeMarks"]?.jsonPrimitive?.floatOrNull ?: 0f
        total += positive
        val given = answers[question.str("_id")]?.str("userAnswer")
        when {
            given.isNullOrEmpty() -> unanswered++
            given == question.str("answer") -> { correct++; obtained += positive }
            else -> { incorrect++; obtained -= negative }
        }
    }
    val allMarks = others.map { it.score["totalMarksObtained"]!!.jsonPrimitive.floatOrNull ?: 0f } + obtained
    val allTimes = others.map { it.timeTaken } + timeTaken
    return buildJsonObject {
        put("noOfQuestions", test.questions().size)
        put("duration", test.str("duration")?.toIntOrNull() ?: 0)
        put("correct", correct)
        put("incorrect", incorrect)
        put("unanswered", unanswered)
        put("totalMarks", total)
        put("totalMarksObtained", obtained)
        put("timeTaken", timeTaken)
        put("avrageMarks", allMarks.average())
        put("lowestMarks", allMarks.min())
        put("averageTime", allTimes.average())
        put("lowestTime", allTimes.min())
    }
}

fun Route.testRoutes(s: StandIn) {
    // Chapter-wise / complete-set / subjective lists, paged, data as a list (StudyTestResponseWrapper).
    get("api/study/tests") {
        val user = s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val all = s.filteredTests(call, user.id)
        val page = call.request.queryParameters["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val limit = call.request.queryParameters["limit"]?.toIntOrNull()?.coerceAtLeast(1) ?: 9
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Tests fetched")
            put("data", JsonArray(all.drop((page - 1) * limit).take(limit)))
            put("currentPage", page)
            put("totalPages", ceil(all.size / limit.toDouble()).toInt())
        })
    }

    // The same lists with data {tests:[...]} (StudyTestResponseWrapperOnly).
    get("api/study/tests-list") {
        val user = s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val all = s.filteredTests(call, user.id)
        val page = call.request.queryParameters["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val limit = call.request.queryParameters["limit"]?.toIntOrNull()?.coerceAtLeast(1) ?: 9
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Tests fetched")
            put("data", buildJsonObject { put("tests", JsonArray(all.drop((page - 1) * limit).take(limit))) })
        })
    }

    get("api/study/test-status") {
        val user = s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val id = call.request.queryParameters["testId"]
        val test = s.test(id) ?: return@get call.fail(HttpStatusCode.NotFound, "Test not found")
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Test status")
            put("data", buildJsonObject {
                put("submitted", testAttempts.containsKey("${user.id}/$id") || subjectiveUploads.containsKey("${user.id}/$id"))
                put("questionCount", test.questions().size)
            })
        })
    }

    // Questions with their options, the correct option id and the marks (StudyQuestionListResponseWrapper).
    get("api/study/questions") {
        s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val test = s.test(call.request.queryParameters["testId"]) ?: return@get call.fail(HttpStatusCode.NotFound, "Test not found")
        val count = call.request.queryParameters["count"]?.toIntOrNull()?.coerceAtLeast(1) ?: 200
        val page = call.request.queryParameters["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val questions = test.questions()
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Questions fetched")
            put("data", buildJsonArray {
                questions.drop((page - 1) * count).take(count).forEach { question ->
                    add(buildJsonObject {
                        put("_id", question.str("_id"))
                        put("question", buildJsonObject {
                            question.forEach { (key, value) -> put(key, value) }
                            put("testId", test.str("_id"))
                        })
                    })
                }
            })
            put("count", questions.size)
        })
    }

    // Scores the submitted answers and stores the attempt; with no solution list, the stored score.
    post("api/study/answers") {
        val user = s.userOf(call) ?: return@post call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val body = runCatching { json.parseToJsonElement(call.receiveText()).jsonObject }.getOrNull()
            ?: return@post call.fail(HttpStatusCode.BadRequest, "Invalid request")
        val testId = body.str("testId")
        val test = s.test(testId) ?: return@post call.fail(HttpStatusCode.NotFound, "Test not found")
        val key = "${user.id}/$testId"
        val solution = body["solution"]?.takeIf { it !is JsonNull }?.jsonArray
        val attempt = if (solution == null) {
            testAttempts[key] ?: return@post call.fail(HttpStatusCode.NotFound, "Test not submitted yet")
        } else {
            val answers = solution.map { it.jsonObject }.filter { it.str("question") != null }.associateBy { it.str("question")!! }
            val timeTaken = body["totalTimeTaken"]?.jsonPrimitive?.intOrNull ?: 0
            val others = testAttempts.filterKeys { it.endsWith("/$testId") && it != key }.values.toList()
            TestAttempt(answers, scoreOf(test, answers, timeTaken, others), timeTaken).also { testAttempts[key] = it }
        }
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Answers submitted")
            put("data", attempt.score)
        })
    }

    post("api/study/reset/answers") {
        val user = s.userOf(call) ?: return@post call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val body = runCatching { json.parseToJsonElement(call.receiveText()).jsonObject }.getOrNull()
            ?: return@post call.fail(HttpStatusCode.BadRequest, "Invalid request")
        val testId = body.str("testId")
        s.test(testId) ?: return@post call.fail(HttpStatusCode.NotFound, "Test not found")
        testAttempts.remove("${user.id}/$testId")
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Answers reset")
        })
    }

    // Each question with the user's stored answer and the correct one.
    get("api/study/view/solution") {
        val user = s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val testId = call.request.queryParameters["testId"]
        val test = s.test(testId) ?: return@get call.fail(HttpStatusCode.NotFound, "Test not found")
        val attempt = testAttempts["${user.id}/$testId"] ?: return@get call.fail(HttpStatusCode.NotFound, "Test not submitted yet")
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Solutions fetched")
            put("data", buildJsonArray {
                test.questions().forEach { question ->
                    val given = attempt.answers[question.str("_id")]
                    add(buildJsonObject {
                        put("_id", question.str("_id"))
                        put("question", buildJsonObject {
                            question.forEach { (key, value) -> put(key, value) }
                            put("testId", testId)
                        })
                        put("userAnswer", given?.str("userAnswer") ?: "")
                        put("correctAnswer", question.str("answer"))
                        put("skip", given?.str("userAnswer").isNullOrEmpty())
                        given?.get("bookmark")?.let { put("bookmark", it) }
                        put("timeTaken", (given?.get("timeTaken")?.jsonPrimitive?.intOrNull ?: 0).toString())
                    })
                }
            })
            put("count", test.questions().size)
        })
    }

    // A subjective test's question paper, made from its text in the data file.
    get("api/study/files/question/{name}") {
        val id = call.parameters["name"]?.removeSuffix(".pdf")
        val text = s.test(id)?.str("questionPdfText") ?: return@get call.fail(HttpStatusCode.NotFound, "File not found")
        call.respondBytes(pdfOf(listOf(text)), ContentType.Application.Pdf)
    }

    // A checked subjective answer's result, made from the checker's remarks.
    get("api/study/files/result/{userId}/{name}") {
        if (s.userOf(call)?.id != call.parameters["userId"]) return@get call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val key = "${call.parameters["userId"]}/${call.parameters["name"]?.removeSuffix(".pdf")}"
        val remarks = subjectiveResults[key] ?: return@get call.fail(HttpStatusCode.NotFound, "File not found")
        call.respondBytes(pdfOf(listOf(remarks)), ContentType.Application.Pdf)
    }

    // Stand-in only (the checker's side, no app call): marks an uploaded answer as checked.
    // Form fields: mobile (the student's), testId, remarks.
    post("stand-in/subjective/check") {
        val form = call.receiveParameters()
        val user = s.users[form["mobile"]] ?: return@post call.fail(HttpStatusCode.NotFound, "User not found")
        val key = "${user.id}/${form["testId"]}"
        if (!subjectiveUploads.containsKey(key)) return@post call.fail(HttpStatusCode.NotFound, "Nothing uploaded")
        subjectiveResults[key] = form["remarks"] ?: ""
        call.ok(buildJsonObject { put("statusCode", 200); put("message", "Checked") })
    }

    // The uploaded answer PDF (multipart: testId, answerPdf file part).
    post("api/study/subjective/submit") {
        val user = s.userOf(call) ?: return@post call.fail(HttpStatusCode.Unauthorized, "Please login again")
        var testId: String? = null
        var bytes: ByteArray? = null
        call.receiveMultipart().forEachPart { part ->
            when (part) {
                is PartData.FormItem -> if (part.name == "testId") testId = part.value
                is PartData.FileItem -> if (part.name == "answerPdf") bytes = part.provider().readRemaining().readByteArray()
                else -> {}
            }
            part.dispose()
        }
        val test = s.test(testId) ?: return@post call.fail(HttpStatusCode.NotFound, "Test not found")
        if (test.str("testType") != "4") return@post call.fail(HttpStatusCode.BadRequest, "Not a subjective test")
        val pdf = bytes?.takeIf { it.size > 4 && String(it, 0, 5) == "%PDF-" }
            ?: return@post call.fail(HttpStatusCode.BadRequest, "Please upload your answer as a PDF")
        subjectiveUploads["${user.id}/$testId"] = pdf
        subjectiveResults.remove("${user.id}/$testId")
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Your answer has been submitted")
        })
    }

    get("api/study/subjective/status") {
        val user = s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val testId = call.request.queryParameters["testId"]
        val test = s.test(testId) ?: return@get call.fail(HttpStatusCode.NotFound, "Test not found")
        val uploaded = subjectiveUploads.containsKey("${user.id}/$testId")
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Subjective status")
            put("data", buildJsonObject {
                if (uploaded) put("submissionStatus", if (subjectiveResults.containsKey("${user.id}/$testId")) "completed" else "pending")
                put("exist", s.testFor(user.id, test))
            })
        })
    }
}
