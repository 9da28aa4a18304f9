/*
 * Dials by opening a tel: URI through the desktop handler; availability is hardcoded true.
 */
package com.selvario.common.handler.url

import java.awt.Desktop
import java.net.URI

fun dialPhoneNumber(phoneNumber: String) {
    Desktop.getDesktop().browse(URI.create("tel:$phoneNumber"))
}

fun isAvailable(): Boolean {
    return true
}
