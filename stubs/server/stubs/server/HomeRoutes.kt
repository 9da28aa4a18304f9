// Stand-in server (see Server.kt): the home area's endpoints.
package stubs.server

import io.ktor.server.routing.Route

fun Route.homeRoutes(s: StandIn) {
}
