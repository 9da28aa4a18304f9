package com.midalio.home.categories.newsecond

import kotlin.jvm.functions.Function1

@Suppress("warnings")
internal class ChapterWithTestsKeyAt(
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    // The item is read, but every item gets the same null value.
    public fun keyAt(index: Int): Any? {
        // An index outside items still throws, even though the key returned is the same.
        items[index]
        return null
    }

    public override fun invoke(p1: Int): Any? = keyAt(p1)
}
