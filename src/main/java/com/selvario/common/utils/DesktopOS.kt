/*
 * Enumerates the three desktop platforms that detectOS can report.
 */
package com.selvario.common.utils

enum class DesktopOS { WINDOWS, MAC, LINUX }
