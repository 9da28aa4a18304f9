package com.midalio.home.contact

import androidx.compose.ui.platform.UriHandler
import com.selvario.common.handler.url.isAvailable
import com.selvario.home.ui.contact.ContactViewModel
import com.selvario.models.content.ContactResponseSubWrapper

class OpenViberAction(
    private val uriHandler: UriHandler,
    private val wrapper: ContactResponseSubWrapper,
    private val model: ContactViewModel,
) : () -> Unit {
    override fun invoke() = openViber()

    @Suppress("TooGenericExceptionCaught")
    private fun openViber() {
        // When the check fails, no URI is opened and the not-installed message is shown.
        if (isAvailable()) {
            try {
                // A null contactData or viberUrl throws here. The catch below takes it and shows
                // a message.
                uriHandler.openUri(wrapper.contactData?.viberUrl!!)
            } catch (e: Exception) {
                // Failures whose message contains this code get the not-found message; all others
                // get a general one.
                if (e.message?.contains("-10814") == true) {
                    model.showError("Viber not found in your system.")
                } else {
                    model.showError("Could not open Viber.")
                }
            }
        } else {
            model.showError("Viber is not installed in your phone.")
        }
    }
}
