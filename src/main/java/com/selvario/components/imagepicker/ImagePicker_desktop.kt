package com.selvario.components.imagepicker

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ImageBitmap

// No file picker on desktop; the dialog renders nothing.
@Composable
fun FilePickerDialog(
    visible : Boolean,
    onImagePicked: (ImageBitmap, ByteArray) -> Unit,
    onDismiss: () -> Unit
) {

}
