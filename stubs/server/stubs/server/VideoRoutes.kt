// Stand-in server (see Server.kt): the video area's endpoints.
package stubs.server

import io.ktor.server.routing.Route

fun Route.videoRoutes(s: StandIn) {
}
