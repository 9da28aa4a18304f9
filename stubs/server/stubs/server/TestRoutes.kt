// Stand-in server (see Server.kt): the test area's endpoints.
package stubs.server

import io.ktor.server.routing.Route

fun Route.testRoutes(s: StandIn) {
}
