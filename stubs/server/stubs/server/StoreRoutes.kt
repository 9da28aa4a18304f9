// Stand-in server (see Server.kt): the store area's endpoints — package details and FAQ, the
// already-purchased check, the payment flow (eSewa initiation, eSewa verification, the direct
// purchase of `api/payment/ios`) and the package lists. The catalogue comes from stubs/data/study.json
// (packages, courses, sub-courses), the description extras and FAQ from stubs/data/store.json.
// The payment services (eSewa, the app store) are billing services and are not rebuilt: a payment
// counts as made only where a test's own call recorded it with [recordTestPayment]; every other
// verification answers unpaid.
package stubs.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receiveText
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingCall
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.ceil
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** One payment started by a user for a package; complete once a recorded payment verified it. */
class StoreTransaction(
    val id: String,
    val userId: String,
    val packageId: String,
    val amount: Double,
    val createdAt: String,
    @Volatile var completedAt: String? = null,
)

/** Transaction id (the app's client id) -> the transaction the initiation recorded. */
val storeTransactions = ConcurrentHashMap<String, StoreTransaction>()

/** A payment as the billing service would report it: its reference id and amount. */
class BillingRecord(val referenceId: String?, val amount: Double)

/** Transaction id -> payment the billing service made; filled only by a test's own call. */
private val billingRecords = ConcurrentHashMap<String, BillingRecord>()

/**
 * For tests only: records that the billing service took [amount] for [transactionId] under
 * [referenceId], so a following verification of that transaction finds it paid.
 */
fun recordTestPayment(transactionId: String, referenceId: String?, amount: Double) {
    billingRecords[transactionId] = BillingRecord(referenceId, amount)
}

private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

private fun StandIn.studyList(key: String): List<JsonObject> =
    data["study"]?.get(key)?.jsonArray?.map { it.jsonObject } ?: emptyList()

/** The packages on sale (study.json), in file order. */
fun StandIn.storePackages(): List<JsonObject> = studyList("packages")

fun StandIn.storePackage(id: String?): JsonObject? = storePackages().firstOrNull { it.text("_id") == id }

/** The price a package sells at: its discount price, else its price. */
fun JsonObject.salePrice(): Double =
    (this["packageDiscountPrice"] ?: this["packagePrice"])?.jsonPrimitive?.doubleOrNull ?: 0.0

/** Description extras of a package from store.json. */
fun StandIn.packageDetails(id: String?): JsonObject? =
    data["store"]?.get("packageDetails")?.jsonObject?.get(id ?: "") as? JsonObject

/** The package as the app reads it (models.home.Course), with isPurchased for the user. */
fun StandIn.courseJson(pkg: JsonObject, userId: String?): JsonObject = buildJsonObject {
    val id = pkg.text("_id")
    pkg.forEach { (key, value) -> if (key != "courseId" && key != "subCourseIds") put(key, value) }
    studyList("courses").firstOrNull { it.text("_id") == pkg.text("courseId") }?.let { put("courseId", it) }
    put("subCourseIds", buildJsonArray {
        pkg["subCourseIds"]?.jsonArray?.forEach { sub ->
            studyList("subCourses").firstOrNull { it.text("_id") == sub.jsonPrimitive.content }?.let { add(it) }
        }
    })
    packageDetails(id)?.forEach { (key, value) -> if (key != "topReviews") put(key, value) }
    put("subjectCount", studyList("subjects").count { subject ->
        pkg["subCourseIds"]?.jsonArray?.any { it.jsonPrimitive.content == subject.text("subCourseId") } == true
    })
    put("isPurchased", userId != null && purchases[userId]?.contains(id) == true)
}

private suspend fun RoutingCall.body(): JsonObject? =
    runCatching { json.parseToJsonElement(receiveText()).jsonObject }.getOrNull()

/** Pages of a list: currentPage (or page) from 1 and limit, as the app asks for them. */
private fun <T> List<T>.page(call: RoutingCall, pageKey: String, defaultLimit: Int): List<T> {
    val page = call.request.queryParameters[pageKey]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
    val limit = call.request.queryParameters["limit"]?.toIntOrNull()?.coerceAtLeast(1) ?: defaultLimit
    return drop((page - 1) * limit).take(limit)
}

fun Route.storeRoutes(s: StandIn) {
    // The package description (PackageFirstDescriptionResponseWrapper): {course:[Course], topReviews}.
    get("api/content/course") {
        val user = s.userOf(call)
        val pkg = s.storePackage(call.request.queryParameters["packageId"])
            ?: return@get call.fail(HttpStatusCode.NotFound, "Package not found")
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Package fetched")
            put("data", buildJsonObject {
                put("course", buildJsonArray { add(s.courseJson(pkg, user?.id)) })
                put("topReviews", s.packageDetails(pkg.text("_id"))?.get("topReviews") ?: JsonArray(emptyList()))
            })
        })
    }

    // The FAQ of one package, or of all packages when none is named (FaqListResponseWrapper).
    get("api/faq/list") {
        val packageId = call.request.queryParameters["packageId"]?.takeIf { it.isNotEmpty() }
        val faq = s.data["store"]?.get("faq")?.jsonArray?.map { it.jsonObject } ?: emptyList()
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "FAQ fetched")
            put("data", buildJsonArray {
                faq.filter { packageId == null || it.text("packageId") == packageId }.forEach { entry ->
                    add(buildJsonObject { put("question", entry.text("question")); put("answer", entry.text("answer")) })
                }
            })
        })
    }

    // Whether the signed-in user owns the package (ValidateResponseWrapper), from StandIn.purchases.
    get("api/transaction/validate") {
        val user = s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val pkg = s.storePackage(call.request.queryParameters["packageId"])
            ?: return@get call.fail(HttpStatusCode.NotFound, "Package not found")
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Package validated")
            put("data", buildJsonObject { put("isPurchased", s.purchases[user.id]?.contains(pkg.text("_id")) == true) })
        })
    }

    // Starts an eSewa payment: records a pending transaction under the app's client id at the
    // package's own sale price.
    post("api/payment/esewa/initiate") {
        val user = s.userOf(call) ?: return@post call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val body = call.body() ?: return@post call.fail(HttpStatusCode.BadRequest, "Invalid request")
        val pkg = s.storePackage(body.text("packageId")) ?: return@post call.fail(HttpStatusCode.NotFound, "Package not found")
        val transactionId = body.text("clientId")?.takeIf { it.isNotBlank() }
            ?: return@post call.fail(HttpStatusCode.BadRequest, "Transaction id is required")
        val packageId = pkg.text("_id")!!
        if (s.purchases[user.id]?.contains(packageId) == true) {
            return@post call.fail(HttpStatusCode.Conflict, "Package already purchased.")
        }
        val existing = storeTransactions[transactionId]
        if (existing != null && (existing.userId != user.id || existing.packageId != packageId)) {
            return@post call.fail(HttpStatusCode.Conflict, "Transaction id already used")
        }
        val transaction = existing ?: StoreTransaction(transactionId, user.id, packageId, pkg.salePrice(), nowText())
            .also { storeTransactions[transactionId] = it }
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Payment initiated")
            put("data", buildJsonObject {
                put("transactionId", transaction.id)
                put("packageId", packageId)
                put("amount", transaction.amount)
                put("status", if (transaction.completedAt == null) "PENDING" else "COMPLETE")
            })
        })
    }

    // Verifies an eSewa payment of a pending transaction; unpaid unless a recorded payment matches.
    post("api/esewa/verification") {
        val user = s.userOf(call) ?: return@post call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val body = call.body() ?: return@post call.fail(HttpStatusCode.BadRequest, "Invalid request")
        val transaction = storeTransactions[body.text("clientId") ?: ""]
            ?.takeIf { it.userId == user.id && it.packageId == body.text("productId") }
            ?: return@post call.fail(HttpStatusCode.NotFound, "Transaction not found")
        val paid = billingRecords[transaction.id]
        if (paid == null || paid.referenceId != body.text("referenceId") || !sameAmount(paid.amount, transaction.amount, body.text("amount"))) {
            return@post call.fail(HttpStatusCode.PaymentRequired, "Payment not verified")
        }
        s.completePurchase(transaction)
        call.ok(buildJsonObject { put("statusCode", 200); put("message", "Payment verified") })
    }

    // The direct purchase: completes a pending transaction only when a recorded payment matches.
    post("api/payment/ios") {
        val user = s.userOf(call) ?: return@post call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val body = call.body() ?: return@post call.fail(HttpStatusCode.BadRequest, "Invalid request")
        val transaction = storeTransactions[body.text("transactionId") ?: ""]
            ?.takeIf { it.userId == user.id && it.packageId == body.text("packageId") }
            ?: return@post call.fail(HttpStatusCode.NotFound, "Transaction not found")
        val paid = billingRecords[transaction.id]
        if (paid == null || !sameAmount(paid.amount, transaction.amount, body.text("amount"))) {
            return@post call.fail(HttpStatusCode.PaymentRequired, "Purchase not verified")
        }
        s.completePurchase(transaction)
        call.ok(buildJsonObject { put("statusCode", 200); put("message", "Purchase verified") })
    }

    // The package lists (PackageListResponseWrapper {data:{courses}}), newest first for "desc".
    get("api/content/courses/list") {
        val user = s.userOf(call)
        val ordered = s.storePackages().sortedBy { s.packageDetails(it.text("_id"))?.text("createdAt") ?: "" }
            .let { if (call.request.queryParameters["order"] == "asc") it else it.reversed() }
        call.ok(s.packageList(ordered.page(call, "currentPage", 13), user?.id))
    }

    get("api/content/allcourses/list") {
        val user = s.userOf(call)
        val term = call.request.queryParameters["searchTerm"].orEmpty()
        val found = s.storePackages().filter { it.text("packageName")?.contains(term, ignoreCase = true) == true }
        call.ok(s.packageList(found.page(call, "currentPage", 9), user?.id))
    }

    // Packages of one course, data as a list (PackageWithCourseIDListResponseWrapper).
    get("api/content/course/store") {
        val user = s.userOf(call)
        val courseId = call.request.queryParameters["courseId"]
        val found = s.storePackages().filter { it.text("courseId") == courseId }
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Packages fetched")
            put("data", JsonArray(found.page(call, "currentPage", 13).map { s.courseJson(it, user?.id) }))
        })
    }

    get("api/search/suggestion") {
        val query = call.request.queryParameters["query"].orEmpty()
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Suggestions fetched")
            put("data", buildJsonArray {
                s.storePackages().mapNotNull { it.text("packageName") }
                    .filter { query.isNotBlank() && it.contains(query, ignoreCase = true) }
                    .forEach { name -> add(buildJsonObject { put("textPackage", name) }) }
            })
        })
    }
}

private fun StandIn.packageList(packages: List<JsonObject>, userId: String?) = buildJsonObject {
    put("statusCode", 200)
    put("message", "Packages fetched")
    put("data", buildJsonObject { put("courses", JsonArray(packages.map { courseJson(it, userId) })) })
}

/** The billed amount must be the transaction's price, and so must the amount the app reports. */
private fun sameAmount(billed: Double, price: Double, reported: String?): Boolean {
    val sent = reported?.toDoubleOrNull() ?: return false
    return billed == price && sent == price
}

private fun StandIn.completePurchase(transaction: StoreTransaction) {
    if (transaction.completedAt == null) transaction.completedAt = nowText()
    purchases.computeIfAbsent(transaction.userId) { ConcurrentHashMap.newKeySet<String>() }.add(transaction.packageId)
}

/** The current time as the app's dates are written, e.g. 2025-01-12T08:00:00.000Z. */
private fun nowText(): String = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC).format(Instant.now())

/** Pages for a list of [size] entries at [limit] per page (at least 1). */
fun totalPagesOf(size: Int, limit: Int): Int = ceil(size / limit.toDouble()).toInt().coerceAtLeast(1)
