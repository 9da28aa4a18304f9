// Stand-in server (see Server.kt): the account screens' endpoints — the CMS pages (privacy, terms,
// contact) from stubs/data/account.json, the signed-in user's transactions (paged, made from the
// store's purchases and the payments StoreRoutes.kt completed), the support contact per package,
// the course list, and sign-out (the presented token is revoked).
package stubs.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

private fun JsonObject.field(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

/** The end of a package's validity counted from [from] (validity {valid, period} of store.json). */
private fun validTill(from: String?, details: JsonObject?): String? {
    val start = from?.let { runCatching { Instant.parse(it) }.getOrNull() } ?: return null
    val validity = details?.get("validity") as? JsonObject ?: return null
    val count = validity["valid"]?.jsonPrimitive?.intOrNull?.toLong() ?: return null
    val date = start.atOffset(ZoneOffset.UTC)
    return when (validity.field("period")?.lowercase()) {
        "days", "day" -> date.plusDays(count)
        "years", "year" -> date.plusYears(count)
        else -> date.plusMonths(count)
    }.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
}

fun Route.accountRoutes(s: StandIn) {
    // One CMS page by type (TermsResponseWrapper {data:{title, description}}).
    get("api/cms") {
        val type = call.request.queryParameters["type"].orEmpty()
        val page = s.data["account"]?.get("cms")?.jsonObject?.get(type) as? JsonObject
            ?: return@get call.fail(HttpStatusCode.NotFound, "Page not found")
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Page fetched")
            put("data", buildJsonObject { put("title", page.field("title")); put("description", page.field("description")) })
        })
    }

    // The user's purchases, newest first, each with the payment that made it
    // (TransactionResponseWrapper {data:[TransactionResult], currentPage, totalPages}).
    get("api/transaction/list/mobile") {
        val user = s.userOf(call) ?: return@get call.fail(HttpStatusCode.Unauthorized, "Please login again")
        val page = call.request.queryParameters["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val limit = call.request.queryParameters["limit"]?.toIntOrNull()?.coerceAtLeast(1) ?: 9
        val rows = (s.purchases[user.id] ?: emptySet<String>()).map { packageId ->
            val payment = storeTransactions.values.filter { it.userId == user.id && it.packageId == packageId && it.completedAt != null }
                .maxByOrNull { it.completedAt!! }
            val pkg = s.storePackage(packageId)
            val details = s.packageDetails(packageId)
            buildJsonObject {
                put("id", payment?.id ?: packageId)
                put("transactionId", payment?.id)
                put("createdAt", payment?.completedAt)
                put("updatedAt", payment?.completedAt)
                put("valid_till", validTill(payment?.completedAt, details))
                put("packageName", pkg?.field("packageName"))
                put("packageBanner", details?.field("bannerImage"))
                put("contentType", pkg?.field("contentType"))
                payment?.let { put("actualTransactionAmount", it.amount) }
            }
        }.sortedByDescending { it.field("createdAt") ?: "" }
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Transactions fetched")
            put("data", JsonArray(rows.drop((page - 1) * limit).take(limit)))
            put("currentPage", page)
            put("totalPages", totalPagesOf(rows.size, limit))
        })
    }

    // Support contacts of the packages that have one (CourseWithContactResponseWrapper).
    get("api/content/courses/list/with-contact") {
        val contacts = s.data["account"]?.get("contacts")?.jsonObject
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Contacts fetched")
            put("data", buildJsonObject {
                put("packagesWithUrls", buildJsonArray {
                    s.storePackages().forEach { pkg ->
                        val contact = contacts?.get(pkg.field("_id") ?: "") as? JsonObject ?: return@forEach
                        add(buildJsonObject {
                            put("contactData", contact)
                            put("bannerImage", s.packageDetails(pkg.field("_id"))?.field("bannerImage"))
                            put("packageName", pkg.field("packageName"))
                        })
                    }
                })
            })
        })
    }

    // The courses (CourseResponseWrapper {data:{course:[CourseId]}}) from study.json.
    get("api/content/courses") {
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Courses fetched")
            put("data", buildJsonObject {
                put("course", s.data["study"]?.get("courses")?.jsonArray ?: JsonArray(emptyList()))
            })
        })
    }

    // Sign-out: the user's tokens (the presented one and its refresh token) stop working.
    post("api/student/logout") {
        val user = s.userOf(call) ?: return@post call.fail(HttpStatusCode.Unauthorized, "Please login again")
        s.tokens.entries.removeIf { it.value == user.id }
        call.ok(buildJsonObject { put("statusCode", 200); put("message", "Logged out successfully") })
    }
}
