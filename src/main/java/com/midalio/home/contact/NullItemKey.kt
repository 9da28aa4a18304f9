/*
 * Key function that ignores its argument and returns null for every input.
 */
package com.midalio.home.contact

object NullItemKey : (Any?) -> Any? {
    override fun invoke(it: Any?) = nullKey(it)

    @Suppress("UnusedParameter")
    private fun nullKey(value: Any?) = null
}
