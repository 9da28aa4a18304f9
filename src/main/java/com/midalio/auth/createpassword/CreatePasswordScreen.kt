/*
 * Shows a password-reset form that reads its field text from the view model and sends each edit
 * back as a SignUpEvent. The button's loading flag and any error message come from the collected
 * uiState. An error is shown as a toast, after which resetUiState is called. A NavigateUp value on
 * navigationEvents triggers the onNavigateUp callback.
 */
package com.midalio.auth.createpassword

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.auth.createpassword.viewmodel.CreatePasswordViewModel
import com.selvario.auth.signup.data.SignUpEvent
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.components.button.SButton
import com.selvario.components.edittext.SEditText
import com.selvario.components.text.titletext.SSubTitleText
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun CreatePasswordScreen(
    onBack: () -> Unit = {},
    onNavigateUp: () -> Unit = {},
    model: CreatePasswordViewModel = koinViewModel()
) {

    val uiState by model.uiState.collectAsStateWithLifecycle()
    // Starts as null, so before the first navigation event the effect below falls through to the
    // empty else branch.
    val navigationState by model.navigationEvents.collectAsStateWithLifecycle(initialValue = null)

    // Keyed on navigationState, so the block runs again only when the collected value changes.
    // Every non-NavigateUp value is ignored.
    LaunchedEffect(navigationState) {
        when (navigationState) {
            is CommonNavigationEvent.NavigateUp -> {
                onNavigateUp()
            }

            else -> {}
        }
    }
    // The toast shows only while uiState.error is non-null.
    uiState.error?.let {
        SToast(message = it)
        model.resetUiState()
    }
    Box(
        Modifier.fillMaxWidth()
    )
    STitleBar(
        title = "Create new password",
        onBackClick = onBack
    ) {
        SSubTitleText(
            subtitle = "You can now reset password here. Please enter new password and confirm password."
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(space = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The text comes straight from model.password rather than uiState. Each keystroke is
            // sent as UpdatePassword, so the field changes only through the view model.
            SEditText(
                value = model.password,
                placeholder = "Password",
                keyboardType = KeyboardType.Password,
                onValueChange = { model.onEvent(SignUpEvent.UpdatePassword(it)) }
            )
            SEditText(
                value = model.confirmPassword,
                placeholder = "Confirm password",
                keyboardType = KeyboardType.Password,
                onValueChange = { model.onEvent(SignUpEvent.UpdateConfirmPassword(it)) },
                imeAction = ImeAction.Next
            )
        }
        // The button shows loading while uiState.isPrimaryButtonLoading is true. A click sends the
        // HitSignUp event to the view model.
        SButton(text = "Reset Password", isLoading = uiState.isPrimaryButtonLoading, onClick = { model.onEvent(SignUpEvent.HitSignUp) })
    }
}
