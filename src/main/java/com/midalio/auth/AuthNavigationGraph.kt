/*
 * Builds the nested authentication graph, which starts at Login and passes the phone number and
 * OTP forward as typed route arguments. Login leads to OTPVerify. From there, one callback opens
 * Register and the one carrying a dial code opens ChangePassword. Completion and back-out routes
 * go to HomeGraph after clearing AuthGraph. Forward moves use navigateTo, so repeated taps do not
 * stack duplicate screens.
 */
package com.midalio.auth

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.midalio.auth.createpassword.CreatePasswordScreen
import com.midalio.auth.login.LoginScreen
import com.midalio.auth.otp.OTPScreen
import com.midalio.auth.register.RegisterScreen
import com.selvario.auth.AuthGraph
import com.selvario.auth.ChangePassword
import com.selvario.auth.Login
import com.selvario.auth.OTPVerify
import com.selvario.auth.Register
import com.selvario.home.HomeGraph

fun NavGraphBuilder.authGraph(navController: NavController) {
    navigation<AuthGraph>(startDestination = Login) {
        composable<Login> {
            LoginScreen(
                onNumberContinue = { phoneNumber, isFromResetPassword ->
                    navController.navigateTo(OTPVerify(phoneNumber = phoneNumber, isFromResetPassword = isFromResetPassword))
                },
                onBack = {
                    navController.navigate(HomeGraph) {
                        // Inclusive popUpTo removes every auth entry, including the graph itself,
                        // so pressing back on Home cannot return to Login.
                        popUpTo(AuthGraph) {
                            inclusive = true
                        }
                    }
                }
            )
        }
        composable<OTPVerify>{
            OTPScreen(
                navigateBottomNav = { phoneNumber, otp ->
                    navController.navigateTo(Register(phoneNumber, otp))
                },
                onBackPress = {
                    navController.navigate(HomeGraph) {
                        popUpTo(AuthGraph) {
                            inclusive = true
                        }
                    }
                },
                navigateToProfileImageUpload = { dialCode, phoneNumber, otp ->
                    navController.navigateTo(ChangePassword(dialCode, phoneNumber, otp))
                },
                onNavigateToOnboarding = { navController.popBackStack() }
            )
        }

        // Back here only pops one entry, which returns to the OTP screen with its arguments
        // intact.
        composable<ChangePassword>{
            CreatePasswordScreen(
                onBack = { navController.popBackStack() },
                onNavigateUp = {
                    navController.navigate(AuthGraph) {
                        // Clearing AuthGraph and then navigating to it rebuilds the graph fresh at
                        // Login, dropping the OTP and password entries.
                        popUpTo(AuthGraph) {
                            inclusive = true
                        }
                    }
                }
            )
        }

        composable<Register>{
            RegisterScreen(
                onNavigateUp = {
                    navController.navigate(HomeGraph) {
                        popUpTo(AuthGraph) {
                            inclusive = true
                        }
                    }
                },
                onBackClick = { navController.navigateUp() }
            )
        }
    }
}

/**
 * launchSingleTop skips pushing a second copy when the route is already on top. restoreState only
 * restores state that was earlier saved with saveState.
 */
fun <T: Any> NavController.navigateTo(route: T) {
    navigate(route = route) {
        launchSingleTop = true
        restoreState = true
    }
}
