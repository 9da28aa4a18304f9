/*
 * Draws a desktop vertical scrollbar, with one overload each for lazy lists, lazy grids and plain
 * scroll containers. Each overload wraps its state in a remembered scrollbar adapter and then
 * applies the same modifier chain.
 */
package com.selvario.components.scrollbar

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The caller's modifier comes first in the chain, so its placement applies before the 3 dp
 * horizontal padding and the full height.
 */
@Composable
fun setDesktopScrollbar(
    state: LazyListState,
    modifier: Modifier
) = VerticalScrollbar(
    adapter = rememberScrollbarAdapter(state),
    modifier = modifier
        .padding(horizontal = 3.dp)
        .fillMaxHeight()
)


/**
 * This uses the same chain as the list overload, with the adapter built from grid state.
 */
@Composable
fun setDesktopScrollbar(
    state: LazyGridState,
    modifier: Modifier
) = VerticalScrollbar(
    adapter = rememberScrollbarAdapter(state),
    modifier = modifier
        .padding(horizontal = 3.dp)
        .fillMaxHeight()
)


/**
 * This overload serves a plain ScrollState, such as one driving verticalScroll.
 */
@Composable
fun setDesktopScrollbar(
    state: ScrollState,
    modifier: Modifier
) = VerticalScrollbar(
    adapter = rememberScrollbarAdapter(state),
    modifier = modifier
        .padding(horizontal = 3.dp)
        .fillMaxHeight()
)
