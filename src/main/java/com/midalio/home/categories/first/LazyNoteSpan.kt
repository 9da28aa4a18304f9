/*
 * Adapts a span function that reads a list element into the scope-and-index shape that lazy grid
 * items take, so each cell's span is looked up by its position in list; invoke and getSpan return
 * the same result, and an index outside list throws.
 */
package com.midalio.home.categories.first

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class LazyNoteSpan(
    private val spanOf: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val list: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(p1: LazyGridItemSpanScope, p2: Int) = getSpan(p1, p2)
    fun getSpan(scope: LazyGridItemSpanScope, index: Int) = spanOf(scope, list[index])
}
