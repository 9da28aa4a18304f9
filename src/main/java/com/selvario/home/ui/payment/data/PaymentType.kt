/*
 * Lists the two payment providers a payment can be made with.
 */
package com.selvario.home.ui.payment.data

enum class PaymentType{
    ESEWA,
    KHALTI
}
