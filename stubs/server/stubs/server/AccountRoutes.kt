// Stand-in server (see Server.kt): the account screens (notices, profile, policies, transactions, contact, courses)'s endpoints.
package stubs.server

import io.ktor.server.routing.Route

fun Route.accountRoutes(s: StandIn) {
}
