/*
 * Turns a list index into the function's non-null value for items[index]. An index out of range
 * throws.
 */
package com.midalio.home.categories.fourth

import kotlin.jvm.functions.Function1

public class VideoListItemAccessor(
    private val function: Function1<Any, Any>,
    private val items: List<Any>,
) : Function1<Int, Any> {
    public fun getItem(index: Int): Any = function(items[index])

    override fun invoke(p1: Int): Any = getItem(p1)
}
