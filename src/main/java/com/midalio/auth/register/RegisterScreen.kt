/*
 * Renders the sign-up profile screen, with a tappable profile picture, a registration form and a
 * Continue button, all driven by SignUpViewModel. The model's uiState supplies the error text and
 * the button's loading flag, and its navigationEvents trigger onNavigateUp. Form edits and the
 * button press go back to the model as SignUpEvent values through model.onEvent. The chosen
 * picture is written directly into model.profileBitmap, and on wasm also into
 * model.profileImageBytes. Picking follows one of two paths: wasm shows FilePickerDialog, while
 * other targets run pickAndCrop, which feeds the shared imageCropper that CMPImagePickNCropDialog
 * displays.
 */
package com.midalio.auth.register

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.midalio.detectOs
import com.midalio.auth.register.components.RegisterForm
import com.selvario.auth.signup.data.SignUpEvent
import com.selvario.auth.signup.viewmodel.SignUpViewModel
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.components.button.SButton
import com.selvario.components.circle.ThemedProfilePicture
import com.selvario.components.image.SImageView
import com.selvario.components.imagepicker.FilePickerDialog
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.titletext.SSubTitleText
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openFilePicker
import io.github.vinceglb.filekit.readBytes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.chaintech.cmpimagepickncrop.CMPImagePickNCropDialog
import network.chaintech.cmpimagepickncrop.imagecropper.ImageAspectRatio
import network.chaintech.cmpimagepickncrop.imagecropper.CircleImgCropShape
import network.chaintech.cmpimagepickncrop.imagecropper.ImageCropResult
import network.chaintech.cmpimagepickncrop.imagecropper.rememberImageCropper
import org.jetbrains.skia.Image
import org.koin.compose.viewmodel.koinViewModel

/**
 * onNavigateUp runs only when the model emits NavigateUp, while onBackClick is passed to the title
 * bar's back action; model defaults to a Koin-provided instance.
 */
@Composable
fun RegisterScreen(
    modifier: Modifier = Modifier,
    onNavigateUp: () -> Unit = {},
    model: SignUpViewModel = koinViewModel(),
    onBackClick: () -> Unit
) {
    // Used to clear focus before a picker opens, so a focused form field gives up focus first.
    val manager = LocalFocusManager.current
    val state by model.uiState.collectAsStateWithLifecycle()
    // With initialValue null, the effect's when falls through to else until the model emits its
    // first event.
    val navigationEvent by model.navigationEvents.collectAsStateWithLifecycle(initialValue = null)

    // Only the wasm path sets this flag; it controls whether FilePickerDialog is composed at all.
    var isImagePickerVisible by remember { mutableStateOf(false) }

    // Handle navigation events
    LaunchedEffect(navigationEvent) {
        // The effect is keyed on the event value, so it reruns each time a different event object
        // arrives.
        when (navigationEvent) {
            is CommonNavigationEvent.NavigateUp -> onNavigateUp()
            else -> {}
        }
    }

    // Show any error as a toast, then clear it
    state.error?.let { errorMsg ->
        SToast(errorMsg)
        model.clearUiState()
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Remembered so that pickAndCrop and CMPImagePickNCropDialog keep the same cropper
        // instance across recompositions.
        val imageCropper = rememberImageCropper()
        var isCropperVisible by remember { mutableStateOf(false) }
        // The desktop picks the file with FileKit and crops it with this cropper, which the dialog
        // below shows with its circle 1:1 crop: the dialog's own picker opens a material3 bottom
        // sheet whose old signature the app's material3 no longer has. The file dialog blocks its
        // thread until it closes, so it is opened off the UI thread.
        val scope = rememberCoroutineScope()
        val pickAndCrop: () -> Unit = {
            scope.launch {
                // A null result, such as a cancelled dialog, ends the coroutine and leaves the
                // current picture unchanged.
                val file = withContext(Dispatchers.IO) { FileKit.openFilePicker(type = FileKitType.Image) }
                    ?: return@launch
                // If the bytes fail to decode as an image, runCatching turns the error into null
                // and nothing changes. Only an ImageCropResult.Success replaces profileBitmap, so
                // any other crop result keeps the old picture.
                val picked = runCatching { Image.makeFromEncoded(file.readBytes()).toComposeImageBitmap() }.getOrNull()
                    ?: return@launch
                (imageCropper.cropImage(bmp = picked) as? ImageCropResult.Success)?.let { model.profileBitmap = it.bitmap }
            }
        }
        STitleBar(
            title = "Fill your profile ",
            horizontal = Alignment.CenterHorizontally,
            onBackClick = onBackClick
        ) {
            SSubTitleText(subtitle = "Update your full profile here.")
            // On wasm the file picker is used, elsewhere FileKit's picker and the cropper
            model.profileBitmap?.let { bitmap ->
                SImageView(
                    modifier = Modifier
                        .size(100.dp)
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally)
                        .clip(CircleShape)
                        .sClickable(onClick = {
                            manager.clearFocus()
                            if (detectOs().name == "wasm") {
                                // This flag makes the block at the FilePickerDialog composable
                                // appear on the next recomposition.
                                isImagePickerVisible = true
                            } else {
                                pickAndCrop()
                            }
                        }),
                    bitmap = bitmap
                )
            }
            // Together with the let block above, this shows exactly one of the two pictures: the
            // chosen bitmap, or a themed placeholder when none is set. Both use the same click
            // handling.
            if (model.profileBitmap == null) {
                ThemedProfilePicture(
                    modifier = Modifier
                        .size(100.dp)
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally)
                        .sClickable(onClick = {
                            manager.clearFocus()
                            if (detectOs().name == "wasm") {
                                isImagePickerVisible = true
                            } else {
                                pickAndCrop()
                            }
                        })
                )
            }
            // The dialog is always composed. openImagePicker follows isCropperVisible, and
            // imagePickerDialogHandler writes the dialog's own visibility back into that flag. The
            // circle shape and the 1:1 aspect ratio are the only crop options offered.
            CMPImagePickNCropDialog(
                imageCropper = imageCropper,
                openImagePicker = isCropperVisible,
                false,
                false,
                shapes = listOf(CircleImgCropShape),
                aspects = listOf(ImageAspectRatio(1, 1)),
                imagePickerDialogHandler = { isCropperVisible = it },
                selectedImageCallback = { croppedImage -> model.profileBitmap = croppedImage },
                selectedImageFileCallback = {}
            )
            // onImagePicked stores both the bitmap and its raw bytes, then hides the dialog.
            // Dismissing hides it without touching the model.
            if (isImagePickerVisible) {
                FilePickerDialog(
                    visible = isImagePickerVisible,
                    onImagePicked = { bitmap, imageByteArray ->
                        model.profileBitmap = bitmap
                        model.profileImageBytes = imageByteArray
                        isImagePickerVisible = false
                    },
                    onDismiss = { isImagePickerVisible = false },
                )
            }
            // The form holds no state of its own: each value is read from the model, and each
            // change goes back as an event. The qualifications list is null until
            // qualificationList holds data.
            RegisterForm(
                modifier = Modifier.fillMaxWidth(),
                fullName = model.fullName,
                email = model.emailAddress,
                password = model.password,
                confirmPassword = model.confirmPassword,
                gender = model.selectedGender,
                qualification = model.selectedQualificationId,
                qualifications = model.qualificationList.value?.data,
                onQualificationSelected = { id, qualification ->
                    model.onEvent(SignUpEvent.UpdateSelectedQualification(id, qualification))
                },
                onGenderSelected = { model.onEvent(SignUpEvent.UpdateSelectedGender(it)) },
                onEmailChange = { model.onEvent(SignUpEvent.UpdateEmailAddress(it)) },
                onFullNameChange = { model.onEvent(SignUpEvent.UpdateFullName(it)) },
                onConfirmPasswordChange = { model.onEvent(SignUpEvent.UpdateConfirmPassword(it)) },
                onPasswordChange = { model.onEvent(SignUpEvent.UpdatePassword(it)) },
            )
            // The spinner follows state.isPrimaryButtonLoading. The click only sends HitSignUp, so
            // the model decides how to validate and submit.
            SButton(
                text = "Continue",
                isLoading = state.isPrimaryButtonLoading,
                onClick = { model.onEvent(SignUpEvent.HitSignUp) }
            )
        }
    }
}
