/*
 * Casts the numeric argument to an index and returns keyOf applied to that item in items.
 */
package com.midalio.home.categories.third

internal class VideoItemAtSecond(
    val keyOf: (Any?) -> Any?,
    val items: List<*>,
) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        return keyOf(items[(p1 as Number).toInt()])
    }
}
