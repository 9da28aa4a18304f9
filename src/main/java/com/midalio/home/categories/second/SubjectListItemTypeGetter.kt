/*
 * Applies keyOf to the subject at the given index and returns the result; the index must be in
 * range.
 */
package com.midalio.home.categories.second

import com.selvario.models.home.SuggestedSubject

private class SubjectListItemTypeGetter(
    val keyOf: (SuggestedSubject) -> Any?,
    val subjects: List<SuggestedSubject>
) {
    fun getItem(index: Int): Any? {
        return keyOf(subjects[index])
    }
}
