/*
 * Click callback that opens a contact's WhatsApp URL through the given UriHandler.
 */
package com.midalio.home.contact

import androidx.compose.ui.platform.UriHandler
import com.selvario.models.content.ContactResponseSubWrapper

class OpenWhatsAppAction(
    private val uriHandler: UriHandler,
    private val wrapper: ContactResponseSubWrapper,
) : () -> Unit {
    override fun invoke() = openWhatsApp()

    /**
     * Unlike the Viber action, a missing link here shows no error message, and any exception from
     * openUri is not caught.
     */
    private fun openWhatsApp() {
        // Does nothing when contactData or whatsappUrl is null.
        wrapper.contactData?.whatsappUrl?.let { uriHandler.openUri(it) }
    }
}
