package com.midalio.home.categories.fourth

import kotlin.jvm.functions.Function1

/**
 * Returns null for every item, so no item gets a distinct key.
 */
public object VideoGridKey : Function1<Any?, Void?> {
    // Every item gets the same (null) value.
    public fun defaultKey(item: Any?): Void? = null

    override fun invoke(p1: Any?): Void? = defaultKey(p1)
}
