/*
 * Adapts the store view model into a key callback that reports whether each key event was
 * consumed.
 */
package com.midalio.home.store

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.selvario.home.ui.store.viewmodel.StoreViewModel

// Refreshes the store and consumes the event when the matching key event arrives
internal class StoreScreenKeyHandler(private val model: StoreViewModel) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        return handleKeyEvent(keyEvent)
    }

    private fun handleKeyEvent(keyEvent: KeyEvent): Boolean {
        // Only the key-down of Enter counts, so key-up is ignored and one press triggers one
        // refresh.
        if (keyEvent.type == KeyEventType.KeyDown
            && keyEvent.key == Key.Enter
        ) {
            model.refresh()
            return true
        }
        // Returning false leaves other keys unconsumed, so they pass on to other handlers.
        return false
    }
}
