// Stand-in server (see Server.kt): the store area's endpoints.
package stubs.server

import io.ktor.server.routing.Route

fun Route.storeRoutes(s: StandIn) {
}
