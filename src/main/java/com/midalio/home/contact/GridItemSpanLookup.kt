/*
 * Adapts an item-based span function to the index-based form that a lazy grid asks for, by reading
 * each index from the shared items list.
 */
package com.midalio.home.contact

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class GridItemSpanLookup(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        gridScope: LazyGridItemSpanScope,
        itemIndex: Int,
    ) = spanAt(gridScope, itemIndex)

    /**
     * An index outside items throws before span is called.
     */
    private fun spanAt(
        gridScope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span(gridScope, items[index])
}
