/*
 * Renders a two-step login screen from the state of NumberCheckViewModel: a phone number step and,
 * once the view model's showPassword is true, a password step. All input and the primary button go
 * to the view model as LoginEvent values. The view model's results come back through flows, and
 * the screen turns them into effects: navigation events become the onNumberContinue or onBack
 * callbacks, an error becomes a toast that is then cleared, and a login response carrying data is
 * passed to setLoginPreference. A local flag shows or hides a QR panel below the form, and that
 * panel reads isIpLoading and qrData from the same view model.
 */
package com.midalio.auth.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.arrow_left
import astra.composeapp.generated.resources.desktop_login
import astra.composeapp.generated.resources.desktop_login_qr_only
import astra.composeapp.generated.resources.only_icon
import com.selvario.auth.login.data.LoginEvent
import com.selvario.auth.login.viewmodel.NumberCheckViewModel
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.components.button.SButton
import com.selvario.components.button.STextButton
import com.selvario.components.edittext.SEditText
import com.selvario.components.image.SImageView
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView
import com.selvario.components.toast.SToast
import com.selvario.components.utils.iconTintPrimary
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel
import qrgenerator.qrkitpainter.PatternType
import qrgenerator.qrkitpainter.QrBallType
import qrgenerator.qrkitpainter.QrFrameType
import qrgenerator.qrkitpainter.QrKitBrush
import qrgenerator.qrkitpainter.QrKitColors
import qrgenerator.qrkitpainter.QrKitShapes
import qrgenerator.qrkitpainter.QrPixelType
import qrgenerator.qrkitpainter.customBrush
import qrgenerator.qrkitpainter.getSelectedFrameShape
import qrgenerator.qrkitpainter.getSelectedPattern
import qrgenerator.qrkitpainter.getSelectedPixel
import qrgenerator.qrkitpainter.getSelectedQrBall
import qrgenerator.qrkitpainter.rememberQrKitPainter

/**
 * onNumberContinue receives the current phone number and a flag. It is false when the view model
 * emits NavigateUp and true when Forgot Password is tapped. Both callbacks default to no-ops, and
 * the view model is resolved through Koin unless one is passed in.
 */
@Composable
fun LoginScreen(
    onNumberContinue: (String, Boolean) -> Unit = { _, _ -> },
    onBack: () -> Unit = {},
    viewModel: NumberCheckViewModel = koinViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // An initial value of null is required when collecting this flow, and null means there is no
    // event to handle yet.
    val navigationEvent by viewModel.navigationEvents.collectAsStateWithLifecycle(initialValue = null)
    // loginResponseFlow is nullable, so loginResponse is null when the view model has no such
    // flow, and the response block below then does nothing.
    val loginResponse = viewModel.loginResponseFlow?.collectAsStateWithLifecycle()
    // Plain remember keeps the QR toggle across recompositions, but it is lost if the composition
    // is recreated.
    var showQrCode by remember { mutableStateOf(false) }

    // Keyed on the event, so the block runs again only when a different event value arrives. Event
    // types other than the two handled here are ignored.
    LaunchedEffect(navigationEvent) {
        navigationEvent?.let { event ->
            when (event) {
                is CommonNavigationEvent.NavigateUp -> {
                    // Passes false so the receiver can tell this path from the Forgot Password
                    // path, which passes true.
                    onNumberContinue(viewModel.phoneNumber, false)
                }

                is CommonNavigationEvent.NavigateUpDirect -> {
                    onBack()
                }

                else -> {}
            }
        }
    }

    // Show error toast
    uiState.error?.let { error ->
        SToast(error)
        // The toast is called in the composition body, so clearing the error here stops the same
        // message from being shown again on the next recomposition.
        viewModel.clearError()
    }

    // The let is called without a safe call, so it runs even for a null response. The inner check
    // ensures that only responses with non-null data reach setLoginPreference.
    loginResponse?.value.let { response ->
        if (response?.data != null)
            viewModel.setLoginPreference(response)
    }

    // Each block is a separate lazy item. System bar and IME padding keep the fields and button
    // clear of the status bar and the on-screen keyboard.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .systemBarsPadding()
            .imePadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        item {
            // Logo / Image
            Image(
                modifier = Modifier
                    .fillMaxWidth(0.7f)
                    .padding(top = 12.dp),
                painter = painterResource(Res.drawable.desktop_login),
                contentDescription = ""
            )
        }

        item {
            Spacer(modifier = Modifier.height(52.dp))
        }

        item {
            // The subtitle is an empty string in the password step, so only the phone step shows
            // this hint.
            STextView(
                s = if (viewModel.showPassword.value) "" else "Use your phone number to continue.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
            )
        }

        item {
            Spacer(modifier = Modifier.height(42.dp))
        }


        item {
            // Switches between the two steps. The phone number and password values live in the
            // view model, so each field shows what it holds.
            if (viewModel.showPassword.value) {
                STextView(
                    s = "Login with",
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f)
                )

                Spacer(modifier = Modifier.height(12.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The +977 prefix is added only for display; phoneNumber holds just the digits
                    // that were typed.
                    STextView(s = "+977 ${viewModel.phoneNumber}")
                    Spacer(modifier = Modifier.width(12.dp))
                    SImageView(
                        painterResource(Res.drawable.arrow_left), modifier = Modifier.sClickable {
                            // The back arrow sends ResetShowPassword so the view model can return
                            // the screen to the phone step.
                            viewModel.onEvent(LoginEvent.ResetShowPassword)
                        }, colorFilter = iconTintPrimary()
                    )
                }

                Spacer(modifier = Modifier.height(24.dp))


                // The field shows viewModel.password and never stores text locally, so each
                // keystroke must go through UpdatePassword to be seen.
                SEditText(
                    value = viewModel.password,
                    label = "Password",
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done,
                    onValueChange = { viewModel.onEvent(LoginEvent.UpdatePassword(it)) }
                )

                // Skips the view model and calls the callback directly with true and the current
                // number.
                STextButton(s = "Forgot Password?", onClick = {
                    onNumberContinue(viewModel.phoneNumber, true)
                })
            } else {
                // The "(+977)" leading label is decoration only; the text passed to
                // UpdatePhoneNumber does not include it.
                SEditText(
                    value = viewModel.phoneNumber,
                    label = "Phone Number",
                    leadingIcon = { STextView(s = "(+977)") },
                    keyboardType = KeyboardType.Phone,
                    onValueChange = {
                        viewModel.onEvent(LoginEvent.UpdatePhoneNumber(it))
                    },
                    trailingIcon = {
                        Image(
                            painter = painterResource(Res.drawable.only_icon),
                            contentDescription = null,
                            modifier = Modifier.size(46.dp).clip(RoundedCornerShape(23.dp))
                        )
                    }
                )
            }
        }

        item {
            Spacer(modifier = Modifier.height(32.dp))
        }

        item {
            // The same HitLogin event is sent in both steps; only the label differs here.
            // isPrimaryButtonLoading from uiState drives the button's loading state.
            SButton(
                text = if (viewModel.showPassword.value) "Login" else "Continue",
                isLoading = uiState.isPrimaryButtonLoading,
                onClick = { viewModel.onEvent(LoginEvent.HitLogin) },
            )
        }

        item {
            Spacer(modifier = Modifier.height(16.dp))
        }

        item {
            // Each tap flips showQrCode, which shows or hides the QR item at the end of the list.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .sClickable { showQrCode = !showQrCode },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Image(
                        painter = painterResource(Res.drawable.desktop_login_qr_only),
                        modifier = Modifier.size(20.dp),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                    )
                    STextView(
                        modifier = Modifier.padding(start = 8.dp),
                        s = "Continue With QR",
                        color = MaterialTheme.colorScheme.primary
                    )
                }
        }

        item {
            Spacer(modifier = Modifier.height(24.dp))

        }

        item {
            // The uiState flow is collected again and passed as a State, so QrCodeContent reads
            // isIpLoading when it renders.
            if (showQrCode) QrCodeContent(viewModel.uiState.collectAsStateWithLifecycle(), viewModel)
        }
    }
}

// Loader while the IP lookup runs, otherwise the QR code; not placed in the login list.
@Composable
private fun QrCodeContent(uiState: State<CommonUiState>, viewModel: NumberCheckViewModel) {
    Column {
        // The spinner replaces the QR code for as long as isIpLoading is true.
        if (uiState.value.isIpLoading) {
            CircularProgressIndicator(modifier = Modifier.size(40.dp))
        } else {
            // If loading is finished but qrData is still null, the Column stays empty. The !!
            // below relies on this check.
            if (viewModel.qrData != null) {
                val qrPainter = rememberQrKitPainter(
                    data = viewModel.qrData!!,
                    qrOptions = {
                        shapes = QrKitShapes(
                            ballShape = getSelectedQrBall(QrBallType.RoundCornersQrBall(12f)),
                            darkPixelShape = getSelectedPixel(QrPixelType.RoundCornerPixel()),
                            frameShape = getSelectedFrameShape(QrFrameType.RoundCornersFrame(12f)),
                            codeShape = getSelectedPattern(PatternType.SquarePattern)
                        )
                        colors = QrKitColors(
                            darkBrush = QrKitBrush.customBrush {
                                // Both stops use the same opaque black, so the gradient paints the
                                // dark modules solid black. Its end offset is taken from the
                                // lambda's size parameter.
                                Brush.linearGradient(
                                    0.0f to Color(0xFF000000),
                                    1.0f to Color(0xFF000000),
                                    end = Offset(it, it)
                                )
                            }
                        )
                    }
                )
                // The QR painter is drawn at a fixed 300dp square.
                SImageView(
                    painter = qrPainter,
                    modifier = Modifier.size(300.dp)
                )
            }
        }
    }
}
