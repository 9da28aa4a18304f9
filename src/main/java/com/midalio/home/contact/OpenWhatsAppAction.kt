package com.midalio.home.contact

import androidx.compose.ui.platform.UriHandler
import com.selvario.models.content.ContactResponseSubWrapper

class OpenWhatsAppAction(
    private val uriHandler: UriHandler,
    private val wrapper: ContactResponseSubWrapper,
) : () -> Unit {
    override fun invoke() = openWhatsApp()

    private fun openWhatsApp() {
        // Requires non-null contactData and whatsappUrl; otherwise this throws, and nothing here
        // catches it.
        uriHandler.openUri(wrapper.contactData?.whatsappUrl!!)
    }
}
