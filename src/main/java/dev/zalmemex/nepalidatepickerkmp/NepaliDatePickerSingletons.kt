/*
 * Holds four shared composable lambdas, each drawing one Material icon: an edit icon and a
 * date-range icon for switching modes, and left and right arrows for stepping back and forward.
 * Each lambda is created once with the object and reused on every read, rather than rebuilt by
 * callers.
 */
package dev.zalmemex.nepalidatepickerkmp

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object NepaliDatePickerSingletons {
    val switchToInputModeIconContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Edit,
            contentDescription = "getString(Strings.DatePickerSwitchToInputMode)"
        )
    }
    val calendarModeIconContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.DateRange,
            contentDescription = "getString(Strings.DatePickerSwitchToCalendarMode)"
        )
    }
    /**
     * The null contentDescription marks the arrow as decorative for accessibility services, and
     * the auto-mirrored vector flips in right-to-left layouts so that "previous" still points
     * toward the start.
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
