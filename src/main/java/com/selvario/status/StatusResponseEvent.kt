/*
 * Closed set of singleton events: six name a screen to go to, and GotError names none.
 */
package com.selvario.status

/**
 * Because the class is sealed, a when expression over it can be exhaustive without an else branch.
 */
sealed class StatusResponseEvent {
    object OnGoSecurityScreen : StatusResponseEvent()
    object OnGoHomeScreen : StatusResponseEvent()
    object OnGoAuthScreen : StatusResponseEvent()
    object OnGoSplashScreen : StatusResponseEvent()
    object OnGoUpdateAvailableScreen : StatusResponseEvent()
    object NoInternetConnectionScreen : StatusResponseEvent()
    object GotError : StatusResponseEvent()
}
