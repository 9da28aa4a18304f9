package dev.zalmemex.nepalidatepickerkmp.data

import androidx.compose.runtime.Immutable

/**
 * A simple, platform-agnostic representation of the time of day.
 *
 * @property hour The hour component of the time.
 * @property minute The minute component of the time.
 * @property second The second component of the time.
 * @property nanosecond The nanosecond component of the time.
 */
@Immutable
data class SimpleTime(
    val hour: Int,
    val minute: Int,
    val second: Int,
    val nanosecond: Int
)
