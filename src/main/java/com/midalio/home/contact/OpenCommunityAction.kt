package com.midalio.home.contact

import androidx.compose.ui.platform.UriHandler
import com.selvario.models.content.ContactResponseSubWrapper

class OpenCommunityAction(
    private val uriHandler: UriHandler,
    private val wrapper: ContactResponseSubWrapper,
) : () -> Unit {
    override fun invoke() = openCommunity()

    private fun openCommunity() {
        // Requires non-null contactData and communityUrl; otherwise this throws, and nothing here
        // catches it.
        uriHandler.openUri(wrapper.contactData?.communityUrl!!)
    }
}
