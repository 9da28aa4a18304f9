/*
 * Shows caller-built items in a lazily composed vertical grid whose column count adapts to the
 * available width, with 16dp gaps in both directions. The grid is inset by the safe-content area,
 * then by the caller's padding. After the caller's items it adds one full-width spacer. The caller
 * can pass its own state to observe or control scrolling.
 */
package com.selvario.components.grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun SVerticalGrid(
	horizontalPadding: Dp = 0.dp,
	verticalPadding: Dp = 0.dp,
	state: LazyGridState = rememberLazyGridState(),
	content: (LazyGridScope.() -> Unit)? = null,
) {
	// Nothing is shown when no content is supplied
	if (content != null) {
		// Adaptive columns count the 16dp gap, so a 400dp width gives (400+16)/(150+16) = 2
		// columns of 192dp each.
		LazyVerticalGrid(
			modifier =
				Modifier
					.fillMaxWidth()
					.safeContentPadding()
					.padding(horizontal = horizontalPadding, vertical = verticalPadding),
			columns = GridCells.Adaptive(150.dp),
			state = state,
			verticalArrangement = Arrangement.spacedBy(16.dp),
			horizontalArrangement = Arrangement.spacedBy(16.dp),
			content = {
				content()
				// Full-width trailing spacer after the caller's items
				item(
					span = { GridItemSpan(this.maxLineSpan) },
				) {
					// The spacer has no size of its own, so its height comes from the safe-drawing
					// insets, giving room to scroll past the last row.
					Spacer(Modifier.safeDrawingPadding())
				}
			},
		)
	}
}
