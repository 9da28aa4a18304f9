/*
 * Handles key events as a plain (KeyEvent) -> Boolean callback: pressing Enter asks the view model
 * to refresh and returns true to consume the event, while any other key returns false so other
 * handlers can see it.
 */
package com.midalio.home.dashboard

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.selvario.home.dashboard.viewmodel.DashboardViewModel

class DashboardKeyHandler(private val model: DashboardViewModel) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        return when {
            isEnterKey(event.type, event.key) -> {
                model.setRefreshing()
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Only KeyDown counts, so one Enter press refreshes once instead of once on press and again on
     * release.
     */
    private fun isEnterKey(type: KeyEventType, key: Key): Boolean {
        return type == KeyEventType.KeyDown && key == Key.Enter
    }
}
