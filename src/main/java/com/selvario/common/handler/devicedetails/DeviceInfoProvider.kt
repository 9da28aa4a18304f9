/*
 * Encodes createDeviceDetails to JSON once and caches the string, so later getDeviceInfo calls
 * skip the system properties and the id file.
 */
package com.selvario.common.handler.devicedetails

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

object DeviceInfoProvider {
    private var deviceInfo:String? = null
    /**
     * Sets nothing, so the Json below keeps kotlinx.serialization defaults.
     */
    private fun JsonBuilder.configureJson() {
    }
     fun getDeviceInfo():String {
        return  deviceInfo ?: run {
            val json = Json {
                configureJson()
            }
            val info = createDeviceDetails()
            deviceInfo = json.encodeToString(info)
            deviceInfo.toString()
        }
    }
}
