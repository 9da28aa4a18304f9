// Stand-in server (see Server.kt): the start path's endpoints. `POST api/student/status/check`
// stands in for the backend's check of the signed-in student (the app's splash asks it); `HEAD /`
// stands in for the internet probe (www.google.com) that ConnectivityMonitor makes when the setting
// connectivityProbeUrl points it here.
package stubs.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.head
import io.ktor.server.routing.post
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

fun Route.statusRoutes(s: StandIn) {
    head("/") {
        call.respond(HttpStatusCode.OK)
    }

    // 401 without a valid Bearer token (StatusViewModel sends the user to sign in); otherwise the
    // signed-in user, as ResponseWrapper<StatusResponseModel>.
    post("api/student/status/check") {
        val user = s.userOf(call) ?: return@post call.fail(HttpStatusCode.Unauthorized, "Unauthorized")
        call.ok(buildJsonObject {
            put("statusCode", 200)
            put("message", "Status fetched")
            put("data", buildJsonObject {
                put("user", buildJsonObject {
                    user.fields.forEach { (key, value) -> put(key, value) }
                    put("_id", user.id)
                    put("dialcode", user.dialcode)
                    put("mobile", user.mobile)
                })
            })
        })
    }
}
