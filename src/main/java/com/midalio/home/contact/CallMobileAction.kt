package com.midalio.home.contact

import com.selvario.common.handler.url.dialPhoneNumber
import com.selvario.models.content.ContactResponseSubWrapper

class CallMobileAction(private val wrapper: ContactResponseSubWrapper) : () -> Unit {
    override fun invoke() = callMobile()

    private fun callMobile() {
        // Does nothing when contactData or mobile is null.
        wrapper.contactData?.mobile?.let { dialPhoneNumber(it) }
    }
}
