/*
 * Sets up the app's root Compose UI. App applies the theme, and AppContent starts the status model
 * and draws a connectivity banner above the navigation host. MidaLioNavigation routes between
 * screens based on three flows: auth state sends the user back to the auth graph, status events
 * choose the update, auth or no-internet screen or start a security check, and the security result
 * chooses home or the breach screen. Each status-driven destination replaces Splash in the back
 * stack, and Splash itself falls back to the no-internet screen after a minute.
 */
package com.midalio

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.presentation_logo_vertical
import com.midalio.auth.authGraph
import com.midalio.home.homeGraph
import com.midalio.theme.AppTheme
import com.mmk.kmpnotifier.notification.NotifierManager
import com.selvario.auth.AuthGraph
import com.selvario.auth.NoInternetConnection
import com.selvario.auth.Splash
import com.selvario.components.image.SImageView
import com.selvario.components.internet.ConnectivityStatusView
import com.selvario.home.HomeGraph
import com.selvario.home.SecurityBreach
import com.selvario.home.UpdateAvailable
import com.selvario.network.di.AuthManager
import com.selvario.status.StatusResponseEvent
import com.selvario.status.StatusViewModel
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import org.koin.compose.viewmodel.koinViewModel

@Preview
@Composable
fun App() {
    // One model instance comes from Koin and is passed down, so AppContent and the navigation
    // observe the same flows instead of MidaLioNavigation resolving its own.
    val model: StatusViewModel = koinViewModel()
    AppTheme {
        AppContent(model)
    }
}

@Composable
private fun AppContent(model: StatusViewModel) {
    val connectivityStatus by model.connectivityStatus.collectAsStateWithLifecycle()

    // The Unit key runs initialization once when this content enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.initializeApp()
    }
    NotifierManager.addListener(remember {
        object : NotifierManager.Listener {

        }
    })

    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        Box(Modifier) {

            // The navigation is drawn first so the connectivity view on the next line paints above
            // it, pinned to the top center of the Box.
            MidaLioNavigation(model)

            ConnectivityStatusView(connectivityStatus, modifier = Modifier.align(Alignment.TopCenter))
        }
    }
}

/**
 * The root navigation of the application.
 */
@Composable
fun MidaLioNavigation(
    model: StatusViewModel = koinViewModel()
) {
    val navController = rememberNavController()
    val statusEvents by model.statusEvents.collectAsStateWithLifecycle()
    val securityResult by model.securityResult.collectAsStateWithLifecycle()

    // The effect is keyed on the flow object, so collection keeps running until that object
    // changes or the composable leaves.
    LaunchedEffect(AuthManager.authState) {
        AuthManager.authState.collect { loggedOut: Boolean? ->
            if(loggedOut == true) {
                navController.navigate(AuthGraph) {
                    // popUpTo(0) clears the whole back stack, so back cannot return to a screen
                    // from the logged-in session.
                    popUpTo(0)
                }

                AuthManager.logout()
            }
        }
    }

    // The effect relaunches only when the event value changes. OnGoHomeScreen does not navigate
    // here: it starts the security check, and the result drives the effect below.
    LaunchedEffect(statusEvents) {
        when(statusEvents) {
            StatusResponseEvent.OnGoUpdateAvailableScreen -> navController.navigateToUpdate()
            StatusResponseEvent.OnGoAuthScreen -> navController.navigateToAuth()
            StatusResponseEvent.OnGoHomeScreen -> model.startSecurityCheck()
            StatusResponseEvent.NoInternetConnectionScreen -> navController.navigateToNoInternet()
            else -> Unit
        }
    }

    LaunchedEffect(securityResult) {
        when (securityResult) {
            SecurityCheckResult.Granted -> navController.navigateToHome()
            SecurityCheckResult.Denied -> navController.navigateToSecurity()
            // A null result means no check has finished yet, so the current screen stays.
            null -> Unit // Handle pending/initial state if necessary
        }
    }

    // A forward move slides the new screen in from a quarter of the width to the right. On a 1080
    // px wide screen that start offset is 270 px, while the old screen slides a quarter to the
    // left. Back navigation mirrors both directions. Fades last 200 ms, so they finish before the
    // 350 ms slides.
    NavHost(
        navController = navController,
        startDestination = Splash,
        enterTransition = {
            slideInHorizontally(
                initialOffsetX = { it / 4 },
                animationSpec = tween(350)
            ) + fadeIn(animationSpec = tween(200))
        },
        exitTransition = {
            slideOutHorizontally(
                targetOffsetX = { -it / 4 },
                animationSpec = tween(350)
            ) + fadeOut(animationSpec = tween(200))
        },
        popEnterTransition = {
            slideInHorizontally(
                initialOffsetX = { -it / 4 },
                animationSpec = tween(350)
            ) + fadeIn(animationSpec = tween(200))
        },
        popExitTransition = {
            slideOutHorizontally(
                targetOffsetX = { it / 4 },
                animationSpec = tween(350)
            ) + fadeOut(animationSpec = tween(200))
        }
    ) {

        composable<NoInternetConnection>(content = ComposableSingletonsAppKt.appContent1)

        composable<Splash> {
            SplashScreen {
                navController.navigateToNoInternet()
            }
        }

        composable<UpdateAvailable>(content = ComposableSingletonsAppKt.updateContent)

        composable<SecurityBreach>(content = ComposableSingletonsAppKt.appContent2)

        // The nested auth and home graphs get the controller so their own screens can navigate.
        authGraph(navController)
        homeGraph(navController)
    }
}

@Composable
private fun SplashScreen(
    onTimeout: () -> Unit
) {
    // rememberSaveable keeps the flag through configuration changes, even though the delay effect
    // below starts over when the composable is recreated.
    var hasTimedOut by rememberSaveable { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        // Sixty seconds. If no status event has moved the app off Splash by then, onTimeout sends
        // it to the no-internet screen.
        delay(60_000L)
        hasTimedOut = true
    }

    if(hasTimedOut) {
        // The effect makes onTimeout run once when the flag turns true, not again on each
        // recomposition.
        LaunchedEffect(Unit) {
            onTimeout()
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        SImageView(
            painterResource(Res.drawable.presentation_logo_vertical),
            modifier = Modifier.size(200.dp),
            contentScale = ContentScale.Fit,
        )

    }

}

// Navigation Utility Functions
private fun NavController.navigateToAuth() {
    // These helpers pop up to Splash inclusively, so Splash leaves the back stack and pressing
    // back cannot return to it.
    navigate(AuthGraph) {
        popUpTo(Splash) { inclusive = true }
    }
}

private fun NavController.navigateToNoInternet() {
    navigate(NoInternetConnection) {
        popUpTo(Splash) { inclusive = true }
    }
}

private fun NavController.navigateToHome() {
    // Home is reached only after the security check returns Granted.
    navigate(HomeGraph) { popUpTo(Splash) { inclusive = true } }
}

private fun NavController.navigateToUpdate() {
    navigate(UpdateAvailable) { popUpTo(Splash) { inclusive = true } }
}

private fun NavController.navigateToSecurity() {
    navigate(SecurityBreach) { popUpTo(Splash) { inclusive = true } }
}
