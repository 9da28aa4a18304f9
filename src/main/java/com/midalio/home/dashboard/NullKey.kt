/*
 * Function object that ignores its argument and always returns null.
 */
package com.midalio.home.dashboard

object NullKey : (Any?) -> Any? {
    override fun invoke(p1: Any?) = null
}
