/*
 * Ignores its argument and always returns null, so no key is produced.
 */
package com.midalio.home.categories.second

private object SubjectItemNoKey {
    fun noKey(item: Any?): Any? {
        return null
    }
}
