// Stand-in server (see Server.kt): the start path (status check)'s endpoints.
package stubs.server

import io.ktor.server.routing.Route

fun Route.statusRoutes(s: StandIn) {
}
