/*
 * Ignores whatever argument it gets and always returns null.
 */
package com.midalio.home.categories.third

internal class NoteNullKey : (Any?) -> Nothing? {
    override operator fun invoke(p1: Any?): Nothing? = null
}
