/*
 * A shared callback that does nothing when invoked or clicked.
 */
package com.midalio.home.categories.fourth

import kotlin.Unit

public object SubCourseEmptyAction : Function0<Unit> {
    // Intentionally does nothing.
    public fun onClick() {
    }

    override fun invoke(): Unit = onClick()
}
