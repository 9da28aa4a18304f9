package com.midalio.home.contact

import com.selvario.common.handler.url.dialPhoneNumber
import com.selvario.models.content.ContactResponseSubWrapper

class CallMobileAction(private val wrapper: ContactResponseSubWrapper) : () -> Unit {
    override fun invoke() = callMobile()

    private fun callMobile() {
        // Throws when contactData or mobile is null; nothing here catches it.
        dialPhoneNumber(wrapper.contactData?.mobile!!)
    }
}
