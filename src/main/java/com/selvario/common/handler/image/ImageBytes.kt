package com.selvario.common.handler.image

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asSkiaBitmap
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image

/**
 * The picked profile photo as JPEG bytes, as the registration form sends it (image/jpeg).
 */
fun convertToBytes(bitmap: ImageBitmap): ByteArray =
    Image.makeFromBitmap(bitmap.asSkiaBitmap()).encodeToData(EncodedImageFormat.JPEG, 90)?.bytes ?: ByteArray(0)
