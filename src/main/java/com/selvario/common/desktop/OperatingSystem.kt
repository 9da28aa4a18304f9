/*
 * Platforms the desktop code tells apart; anything unrecognised maps to UNKNOWN.
 */
package com.selvario.common.desktop

enum class OperatingSystem {
    WINDOWS, MACOS, UNKNOWN
}
