/*
 * Keeps the device id in memory: the first getDeviceId2 call reads it from getLoginDeviceDetails,
 * and later calls return the stored value.
 */
package com.selvario.common.handler.devicedetails

object DeviceIdProvider {
    private var deviceId:String? = null

    fun getDeviceId2():String {
        return  deviceId ?: run {
            val info = getLoginDeviceDetails()
            deviceId = info.deviceId
            deviceId.toString()
        }
    }
}
