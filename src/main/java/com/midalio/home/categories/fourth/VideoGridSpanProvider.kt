/*
 * Turns a grid index into a span by passing the scope and items[index] to the function.
 */
package com.midalio.home.categories.fourth

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import kotlin.jvm.functions.Function2

public class VideoGridSpanProvider(
    private val function: Function2<Any, Any, Any>,
    private val items: List<Any>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * The cast throws ClassCastException if the function returns anything but a GridItemSpan.
     */
    public fun getSpan(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = function(scope,
            items[index]) as GridItemSpan

    override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan = getSpan(p1, p2)
}
