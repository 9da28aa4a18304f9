/*
 * Wraps a two-argument content function as a function of the index alone, passing it the index and
 * the matching list item.
 */
package com.midalio.home.categories.newsecond

import kotlin.jvm.functions.Function1

@Suppress("warnings")
internal class ChapterWithTestsItemAt(
    private val content: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    public fun itemAt(index: Int): Any? = content(index, items[index])

    public override fun invoke(p1: Int): Any? = itemAt(p1)
}
