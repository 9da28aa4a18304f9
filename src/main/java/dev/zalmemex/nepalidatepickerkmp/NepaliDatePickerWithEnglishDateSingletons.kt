/*
 * Holds two shared composable lambdas that draw left and right arrow icons, each created once with
 * the object and reused on every read.
 */
package dev.zalmemex.nepalidatepickerkmp

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object NepaliDatePickerWithEnglishDateSingletons {
    /**
     * Auto-mirrored arrows flip in right-to-left layouts, and the null description leaves them
     * unannounced by screen readers.
     */
    val previousIconContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
            contentDescription = null
        )
    }

    val nextIconContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null
        )
    }
}
