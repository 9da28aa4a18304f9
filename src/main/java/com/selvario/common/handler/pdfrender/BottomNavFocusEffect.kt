/*
 * Suspends while asking the given focus requester to take focus.
 */
package com.selvario.common.handler.pdfrender

import androidx.compose.ui.focus.FocusRequester

internal suspend fun BottomNavFocusEffect(bottomNavFocusRequester: FocusRequester) {
    bottomNavFocusRequester.requestFocus()
}
