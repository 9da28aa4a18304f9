/*
 * Renders the profile page from a ProfileViewModel: its UI state and profile flows are collected
 * as lifecycle-aware Compose state and drive a title bar, a scrolling card with the user's name,
 * email, phone and settings items, an avatar that overlaps the card's top edge, and a
 * delete-account confirmation dialog. Navigation events from the model are turned into
 * onNavigateUp calls, and any error in uiState is shown as a toast and then handed back through
 * resetUiState. Settings taps leave through the callback parameters, while Log Out and Delete call
 * signOut and hitDeleteAccount on the model. Whether the dialog is open is held in saveable state
 * local to this screen.
 */
package com.midalio.home.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.delete_bin
import astra.composeapp.generated.resources.desktop_login_qr_only
import astra.composeapp.generated.resources.dollar_circle
import astra.composeapp.generated.resources.icon_contact_us
import astra.composeapp.generated.resources.icon_privacy_policy
import astra.composeapp.generated.resources.icon_terms_and_conditions
import norderio.videoplayer.model.Platform
import norderio.videoplayer.util.currentPlatform
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.components.button.SButton
import com.selvario.components.card.SCard
import com.selvario.components.circle.ThemedProfilePicture
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.item.SItem
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.SSimpleTitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.profile.viewmodel.ProfileViewModel
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * By default the view model comes from Koin and every callback is a no-op. Two exits are kept
 * apart: onNavigateUp fires only when the model emits a NavigateUp event, while onBackClick is
 * handed to the title bar.
 */
@Composable
fun ProfileScreen(
    onNavigateUp: () -> Unit = {},
    onOptionSelected: (Int) -> Unit = {},
    onHelpClick: () -> Unit = {},
    onTransactionsClick: () -> Unit = {},
    model: ProfileViewModel = koinViewModel(),
    showBackButton: Boolean = true,
    onBackClick: () -> Unit = {},
) {

    // The fields read from uiState are error, isDeleteAccountButtonLoading and
    // isPrimaryButtonLoading. Each change to it recomposes the whole screen.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val imageUri by model.imageUri.collectAsStateWithLifecycle()
    val name by model.name.collectAsStateWithLifecycle()
    val email by model.email.collectAsStateWithLifecycle()
    val phoneNumber by model.phoneNumber.collectAsStateWithLifecycle()
    // The initial value is null, so on first composition the effect below falls into its else
    // branch and nothing navigates until the model emits an event.
    val navEvent by model.navigationEvents.collectAsStateWithLifecycle(initialValue = null)
    // rememberSaveable keeps an open dialog open across configuration changes and activity
    // recreation, which plain remember would not.
    var showDeleteAccountDialog by rememberSaveable { mutableStateOf(false) }

    // Handle Navigation Events
    LaunchedEffect(navEvent) {
        // The effect is keyed on navEvent and restarts only when the value differs from the
        // previous one. Two consecutive events that compare equal therefore call onNavigateUp
        // once.
        when (navEvent) {
            is CommonNavigationEvent.NavigateUp -> onNavigateUp()
            else -> {}
        }
    }

    // Handle Errors
    uiState.error?.let { error ->
        SToast(error)
        // This runs in the composition body, not inside an effect, so it repeats on every
        // recomposition in which uiState.error is still non-null.
        model.resetUiState()
    }

    // safeDrawingPadding keeps both the title bar and the scrolling content clear of system bars,
    // cutouts and the on-screen keyboard.
    Column(
        modifier = Modifier.safeDrawingPadding()
    ) {
        // When showBackButton is false, null is passed instead of onBackClick, so the supplied
        // onBackClick is never wired in.
        SSimpleTitleBar(
            title = "Profile",
            onBackClick = if (showBackButton) onBackClick else null,
        )

        // The card and the avatar are sibling children of this scrolling Box. The avatar is
        // declared later, so it is drawn above the card. The card's 50dp top padding against the
        // 110dp avatar means the avatar overlaps the card by 60dp.
        Box(
            modifier = Modifier.verticalScroll(rememberScrollState())
        ) {
            // Container Card
            Box(
                modifier = Modifier
                    .padding(
                        start = 12.dp,
                        top = 50.dp,
                        end = 12.dp,
                        bottom = 32.dp
                    )
                    .shadow(
                        elevation = 8.dp,
                        shape = RoundedCornerShape(16.dp),
                        ambientColor = Color.Black.copy(alpha = 0.25f),
                        spotColor = Color.Black.copy(alpha = 0.25f)
                    )
            ) {
                // The shadow is applied to the surrounding Box after its padding, so its 16dp
                // rounded outline is expected to match the card's own corners.
                SCard(
                    containerColor = MaterialTheme.colorScheme.surface,
                ) {
                    // The outer Column stacks the padded details column and the Log Out button.
                    // The button is centred and carries its own padding, including 48dp at the
                    // bottom.
                    Column {
                        // The 90dp top padding starts the text below the avatar. The avatar ends
                        // 110dp from the top, while the text begins at 50 + 90 = 140dp, which
                        // leaves a 30dp gap.
                        Column(
                            modifier = Modifier.padding(
                                start = 16.dp,
                                top = 90.dp,
                                end = 16.dp
                            ),
                        ) {
                            // User Name
                            STextView(
                                s = name ?: "",
                                modifier = Modifier.fillMaxWidth(),
                                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
                                align = TextAlign.Center,
                            )

                            // User Email
                            STextView(
                                s = email ?: "",
                                modifier = Modifier.fillMaxWidth(),
                                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                                align = TextAlign.Center,
                            )

                            // User Phone Number
                            STextView(
                                s = phoneNumber ?: "",
                                modifier = Modifier.fillMaxWidth(),
                                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                                align = TextAlign.Center,
                            )

                            // The spacer separates the three contact lines from the list of
                            // settings items.
                            Spacer(modifier = Modifier.height(24.dp))

                            // Settings Items
                            SItem(
                                title = "Transactions",
                                icon = painterResource(Res.drawable.dollar_circle),
                                onClick = onTransactionsClick
                            )

                            // Tapping this item calls onHelpClick. There is no separate scan
                            // callback among the parameters.
                            SItem(
                                title = "Scan to Login",
                                icon = painterResource(Res.drawable.desktop_login_qr_only),
                                onClick = onHelpClick
                            )

                            // onOptionSelected receives a bare number: 1 for Privacy Policy, 2 for
                            // Terms and Conditions and 3 for Contact Us. The caller must map the
                            // same numbers.
                            SItem(
                                title = "Privacy Policy",
                                icon = painterResource(Res.drawable.icon_privacy_policy),
                                onClick = { onOptionSelected(1) }
                            )

                            SItem(
                                title = "Terms and Conditions",
                                icon = painterResource(Res.drawable.icon_terms_and_conditions),
                                onClick = { onOptionSelected(2) }
                            )

                            SItem(
                                title = "Contact Us",
                                icon = painterResource(Res.drawable.icon_contact_us),
                                onClick = { onOptionSelected(3) }
                            )

                            // Show Delete Account option only on iOS.
                            if (currentPlatform() == Platform.Ios) {
                                // Tapping only opens the confirmation dialog, so deletion needs a
                                // second tap. The spinner follows
                                // uiState.isDeleteAccountButtonLoading and is set by the model,
                                // not by this screen.
                                SItem(
                                    title = "Delete account",
                                    icon = painterResource(Res.drawable.delete_bin),
                                    onClick = { showDeleteAccountDialog = true },
                                    isLoading = uiState.isDeleteAccountButtonLoading
                                )
                            }
                        }

                        // Sign Out Button
                        SButton(
                            text = "Log Out",
                            onClick = { model.signOut() },
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(
                                    start = 16.dp,
                                    top = 16.dp,
                                    end = 16.dp,
                                    bottom = 48.dp
                                ),
                            isLoading = uiState.isPrimaryButtonLoading,
                            containerColor = MaterialTheme.colorScheme.primary
                        )
                    }
                }
            }

            // Avatar Container (positioned at the top center)
            Box(
                modifier = Modifier
                    .size(110.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.surface, CircleShape)
                    .border(
                        width = 4.dp,
                        color = MaterialTheme.colorScheme.primary,
                        shape = CircleShape
                    )
                    .align(Alignment.TopCenter),
                contentAlignment = Alignment.Center,
            ) {
                // isNullOrEmpty treats both a null and an empty URI as "no photo" and shows the
                // 64dp themed placeholder inside the 110dp circle.
                if (imageUri.isNullOrEmpty()) {
                    ThemedProfilePicture(
                        modifier = Modifier.size(64.dp)
                    )
                } else {
                    // The elvis fallback is needed for compilation only: a property delegated with
                    // by cannot be smart-cast, even though the check above already rules out null
                    // here.
                    SImageViewAsync(
                        model = imageUri ?: "",
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(CircleShape),
                    )
                }
            }
        }
    }

    // Show delete account confirmation dialog
    if (showDeleteAccountDialog) {
        // The dialog is declared outside the Column, so it does not scroll with the page. It
        // exists only while the flag is true, and every way of closing it resets the flag.
        AlertDialog(
            onDismissRequest = {
                showDeleteAccountDialog = false
            },
            confirmButton = {
                Button(
                    onClick = {
                        showDeleteAccountDialog = false
                    },
                    colors = ButtonDefaults.buttonColors().copy(
                        containerColor = Color(0xFF1B243B),
                        contentColor = MaterialTheme.colorScheme.surface
                    )
                ) {
                    // The confirmButton slot is labelled Cancel and only closes the dialog. It is
                    // the filled, dark-coloured button, so it is the visually emphasised choice.
                    Text("Cancel")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        model.hitDeleteAccount()
                        showDeleteAccountDialog = false
                    },
                    colors = ButtonDefaults.textButtonColors().copy(
                        contentColor = MaterialTheme.colorScheme.error
                    )
                ) {
                    // The dismissButton slot performs the deletion: it calls hitDeleteAccount
                    // first and then closes the dialog. Its text is tinted with the theme's error
                    // colour.
                    Text("Delete")
                }
            },
            icon = {
                Icon(
                    painter = painterResource(Res.drawable.delete_bin),
                    contentDescription = null
                )
            },
            title = {
                Text("Delete account")
            },
            text = {
                Text("Are you sure you want to delete your account?")
            },
            containerColor = MaterialTheme.colorScheme.background
        )
    }
}
