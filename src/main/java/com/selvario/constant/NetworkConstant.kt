package com.selvario.constant

import com.selvario.common.utils.setting

/**
 * Secrets of the payment service, read from the settings; empty unless the settings supply them.
 */
object NetworkConstant {
    val keyPrimary: String get() = setting("esewaKeyPrimary", "")
    val keySecondary: String get() = setting("esewaKeySecondary", "")
}
