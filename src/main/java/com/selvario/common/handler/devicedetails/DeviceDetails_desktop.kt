/*
 * Builds the desktop DeviceDetails from JVM system properties and a device id stored in a
 * ".deviceId" file in the user's home directory. The first run writes a random UUID there, and
 * later runs reuse it. Values are passed by position, several slots are null, and user name and OS
 * version appear twice.
 */
package com.selvario.common.handler.devicedetails

import com.midalio.detectOs
import java.io.File
import java.util.UUID

internal fun createDeviceDetails() : DeviceDetails {
    val deviceIdFile = File(System.getProperty("user.home"), ".deviceId")
    val deviceId = if (deviceIdFile.exists()) {
        // Trimming drops any trailing newline added by editing the file by hand.
        deviceIdFile.readText().trim()
    } else {
        val newId = UUID.randomUUID().toString()
        deviceIdFile.writeText(newId)
        newId
    }
    return DeviceDetails(
        null,
        null,
        System.getProperty("os.name"),
        deviceId,
        null,
        System.getProperty("user.name"),
        System.getProperty("os.version"),
        null,
        null,
        System.getProperty("os.arch"),
        null,
        null,
        System.getProperty("user.name"),
        System.getProperty("os.version"),
        "${detectOs().name} - Desktop"
    )
}
