/*
 * Key-event callback that refreshes the contact view model when Enter goes down and returns true
 * to mark the event as used. Any other key, and any key-up, returns false.
 */
package com.midalio.home.contact

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.selvario.home.ui.contact.ContactViewModel

class EnterKeyHandler(private val model: ContactViewModel) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent) = handleEnterKey(event)

    private fun handleEnterKey(event: KeyEvent): Boolean {
        val isEnterKeyPressed =
            event.type == KeyEventType.KeyDown &&
                event.key == Key.Enter
        // Only KeyDown counts, so one press refreshes once and not again on release.
        if (isEnterKeyPressed) {
            model.refresh()
            return true
        }
        return false
    }
}
