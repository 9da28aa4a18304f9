/*
 * Returns null for every input, whatever value it is given.
 */
package com.midalio.home.dashboard.components

object CategoryPackagesItemKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
