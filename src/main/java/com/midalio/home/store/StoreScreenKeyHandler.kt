package com.midalio.home.store

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.KeyEvent_desktopKt
import com.selvario.home.ui.store.viewmodel.StoreViewModel

// Refreshes the store and consumes the event when the matching key event arrives
internal class StoreScreenKeyHandler(private val model: StoreViewModel) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        return handleKeyEvent(keyEvent.O0000000o0())
    }

    private fun handleKeyEvent(keyEvent: Any): Boolean {
        // Both the event type and the key must match. Any other event returns false, leaving it to
        // other handlers.
        if (KeyEventType.O0000000o0(KeyEvent_desktopKt.O0000000Oo(keyEvent), KeyEventType.O0000000o0.O0000000O0())
            && Key.O0000000o0(KeyEvent_desktopKt.O0000000oO(keyEvent), Key.O0000000o0.O000000o0o())
        ) {
            // The refresh is requested before the event is reported as consumed.
            model.refresh()
            return true
        }
        return false
    }
}
