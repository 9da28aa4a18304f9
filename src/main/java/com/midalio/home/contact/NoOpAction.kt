/*
 * Shared callback that does nothing, used as the contact card's click handler.
 */
package com.midalio.home.contact

object NoOpAction : () -> Unit {
    override fun invoke() = doNothing()

    private fun doNothing() {}
}
