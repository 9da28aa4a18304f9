/*
 * Formats second counts and ISO-8601 timestamps for display and compares them with the current
 * time, using the system default zone for clock values. remainingSecondsOr builds on
 * currentSecondOfDay, so it compares only times of day and ignores dates.
 */
package com.selvario.common.handler.time

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.toStdlibInstant

fun formatElapsed(elapsed: String?): String {
    // Null, empty or the literal text "null" gives "00:00"; any other non-numeric text makes
    // toLong throw.
    if (elapsed.isNullOrEmpty() || elapsed == "null") return "00:00"
    val elapsedSec = elapsed.toLong()

    if (elapsedSec <= 0L) return "00:00"

    val hours = elapsedSec / 3600
    val minutes = (elapsedSec % 3600) / 60
    val seconds = elapsedSec % 60

    // Hours appear only when nonzero, so "65" gives "01:05" and "3725" gives "01:02:05".
    return buildString {
        if (hours > 0) {
            append("${if (hours < 10) "0$hours" else hours}:")
        }
        append("${if (minutes < 10) "0$minutes" else minutes}:")
        append("${if (seconds < 10) "0$seconds" else seconds}")
    }
}

fun currentSecondOfDay(): Int {
    val time = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).time
    return time.hour * 3600 + time.minute * 60 + time.second
}

fun isInstantInFuture(timestamp: String): Boolean {
    println(timestamp)
    val zone = TimeZone.of("Asia/Kathmandu")

    val parsed = Instant.parse(timestamp)
    val current =
        Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
            .toInstant(TimeZone.currentSystemDefault())
    println(current)
    val diff = parsed.toStdlibInstant().minus(current)
    println(diff)
    return diff.isPositive()
}

fun remainingSecondsOr(
    timestamp: String,
    default: String
): String {
    val now = currentSecondOfDay()
    val instant = Instant.parse(timestamp)
    val dateTime = instant.toLocalDateTime(TimeZone.currentSystemDefault())
    val diff = dateTime.hour * 3600 + dateTime.minute * 60 + dateTime.second - now
    // For a timestamp at local 10:05:00, a current time of 10:00:00 and default "600", diff is
    // 300, so this returns "300"; a time past midnight gives a negative diff and returns default.
    return if (diff < default.toInt() && diff > 0) "$diff" else default
}
