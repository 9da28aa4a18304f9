/*
 * Adds a fixed 24 dp empty gap as one composable item.
 */
package com.midalio.auth.login

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun spacer24Lambda(scope: LazyItemScope) {
    // size sets both width and height, so the gap is a 24 dp square in a row or a column.
    Spacer(Modifier.size(24.dp))
}
