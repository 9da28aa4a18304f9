// Stand-in server (see Server.kt): the study area's endpoints.
package stubs.server

import io.ktor.server.routing.Route

fun Route.studyRoutes(s: StandIn) {
}
