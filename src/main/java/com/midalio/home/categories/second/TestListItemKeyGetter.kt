/*
 * Returns keyOf applied to the test at the given index; an index outside tests throws.
 */
package com.midalio.home.categories.second

import com.selvario.models.content.StudyTestResponse

private class TestListItemKeyGetter(
    val keyOf: (StudyTestResponse) -> Any?,
    val tests: List<StudyTestResponse>
) {
    fun getItem(index: Int): Any? {
        return keyOf(tests[index])
    }
}
