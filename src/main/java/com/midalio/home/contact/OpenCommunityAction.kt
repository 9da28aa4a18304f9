package com.midalio.home.contact

import androidx.compose.ui.platform.UriHandler
import com.selvario.models.content.ContactResponseSubWrapper

class OpenCommunityAction(
    private val uriHandler: UriHandler,
    private val wrapper: ContactResponseSubWrapper,
) : () -> Unit {
    override fun invoke() = openCommunity()

    private fun openCommunity() {
        // Opens the community URL only when contactData and communityUrl are present; otherwise
        // nothing happens.
        wrapper.contactData?.communityUrl?.let { uriHandler.openUri(it) }
    }
}
