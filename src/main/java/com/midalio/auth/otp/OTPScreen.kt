/*
 * Shows the OTP verification screen: the user enters a code, taps Verify, and can resend the code
 * once a countdown ends. LoginViewModel holds the typed code, the loading state of the Verify
 * button and the navigation events, while OTPViewModel holds the resend countdown, the resend
 * flag, the phone number and the country code. Each navigation event is collected as state and
 * handled in a LaunchedEffect keyed on that event, which calls the matching navigation lambda.
 * Errors from either view model are shown as a toast during composition and then cleared. Keyboard
 * focus is requested only after the code field has been laid out.
 */
package com.midalio.auth.otp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.arrow_left
import astra.composeapp.generated.resources.edit_pencil
import astra.composeapp.generated.resources.verification
import com.midalio.auth.otp.data.connectionHintText
import com.midalio.auth.otp.data.resendOtpText
import com.selvario.auth.otp.action.login.data.OTPLoginEvent
import com.selvario.auth.otp.action.login.viewmodel.LoginViewModel
import com.selvario.auth.otp.data.OTPEvent
import com.selvario.auth.otp.viewmodel.OTPViewModel
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.time.formatElapsed
import com.selvario.components.button.SButton
import com.selvario.components.image.SImageView
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.otp.SOTPEditText
import com.selvario.components.text.STextView
import com.selvario.components.text.STextViewWithClickable
import com.selvario.components.toast.SToast
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun OTPScreen(
    viewModel: LoginViewModel = koinViewModel(),
    otpViewModel: OTPViewModel = koinViewModel(),
    navigateBottomNav: (channerId: String, userId: String) -> Unit = { _, _ -> },
    onBackPress: () -> Unit = {},
    navigateToProfileImageUpload: (firebaseId: String, phoneNumber: String, jwt: String) -> Unit = { _, _, _ -> },
    onNavigateToOnboarding: () -> Unit
) {
    // Kept as a State object rather than a delegate, so the fields below are read through .value.
    val otpState = otpViewModel.uiState.collectAsStateWithLifecycle()


    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Starts at null, so nothing navigates on the first composition. If the same event value is
    // emitted twice in a row, the state does not change and the effect below does not run again.
    val navEvent = viewModel.navigationEvents.collectAsStateWithLifecycle(null)

    LaunchedEffect(navEvent.value) {
        navEvent.value?.let {
            when (it) {
                is CommonNavigationEvent.NavigateUp -> {
                    // Uses the phone number from OTPViewModel, passing an empty string when it is
                    // null, together with the code that LoginViewModel recorded as verified.
                    navigateBottomNav(otpViewModel.phoneNumber.orEmpty(), viewModel.verifiedOtp)
                }

                is CommonNavigationEvent.NavigateUpDirect -> onBackPress()

                is CommonNavigationEvent.NavigateUpThird -> {
                    navigateToProfileImageUpload(
                        otpViewModel.countryCode,
                        viewModel.phoneNumber!!,
                        viewModel.verifiedOtp
                    )
                }
            }
        }
    }
    val focusRequester = remember { FocusRequester() }

    // Runs in the composition body, so the toast appears on any recomposition where the error is
    // non-null. clearError is then called in the same pass.
    otpState.value.error
        ?.let {
            SToast(it)
            otpViewModel.clearError()
        }
    uiState.error
        ?.let {
            SToast(it)
            viewModel.clearError()
        }
    // Flips to true the first time the code field is positioned. Later positioning passes write
    // the same value, so the effect below is not keyed again.
    var focusRequested by remember { mutableStateOf(false) }

    // Focus  EditText on open keypad.
    LaunchedEffect(focusRequested) {
        if (focusRequested) {
            focusRequester.requestFocus()
        }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .imePadding()
            .systemBarsPadding(),
        contentPadding = PaddingValues(bottom = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item { Spacer(modifier = Modifier.height(52.dp)) }
        item { SImageView(painter = painterResource(Res.drawable.arrow_left)) }
        item { Spacer(modifier = Modifier.height(6.dp)) }
        item { STextView(stringResource(Res.string.verification)) }
        item { Spacer(modifier = Modifier.height(6.dp)) }
        item { STextViewWithClickable(connectionHintText, Modifier, 1f) {} }
        item {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                // Reads the number from LoginViewModel, while the navigation calls above read it
                // from either view model depending on the event.
                STextView(viewModel.countryCode + " " + viewModel.phoneNumber)
                Spacer(modifier = Modifier.width(12.dp))
                SImageView(
                    painter = painterResource(Res.drawable.edit_pencil),
                    modifier = Modifier.sClickable(onClick = onNavigateToOnboarding)
                )
            }
        }

        item { Spacer(modifier = Modifier.height(42.dp)) }
        item {
            // The field shows viewModel.otpInput, so each edit goes through UpdateOTP and comes
            // back as the new value. isFinished is ignored, so verification happens only when
            // Verify is tapped.
            SOTPEditText(viewModel.otpInput, { otp, isFinished ->
                viewModel.onEvent(OTPLoginEvent.UpdateOTP(otp))
            },
                Modifier.focusRequester(focusRequester).onGloballyPositioned {
                    focusRequested = true
                })
        }

        item { Spacer(modifier = Modifier.height(32.dp)) }
        item {
            SButton(
                text = "Verify",
                isLoading = uiState.isPrimaryButtonLoading,
                onClick = {
                    viewModel.onEvent(
                        OTPLoginEvent.HitLogin
                    )
                }
            )
        }

        item { Spacer(modifier = Modifier.height(16.dp)) }

        item {
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // The resend link replaces the countdown text once resendEnabled is true, and
                // tapping it sends ResendOTP to OTPViewModel.
                if (otpViewModel.resendEnabled) {
                    STextViewWithClickable(resendOtpText, Modifier, 1f) {
                        otpViewModel.onEvent(OTPEvent.ResendOTP)
                    }
                } else {
                    STextView(
                        "Resend otp in ${formatElapsed(otpViewModel.remainingSeconds.toString())}",
                        style = MaterialTheme.typography.titleSmall,
                        color = MaterialTheme.colorScheme.onBackground
                    )
                }
            }
        }

        item { Spacer(modifier = Modifier.height(16.dp)) }
    }
}
