// Stand-in server (see Server.kt): the auth area's endpoints.
package stubs.server

import io.ktor.server.routing.Route

fun Route.authRoutes(s: StandIn) {
}
