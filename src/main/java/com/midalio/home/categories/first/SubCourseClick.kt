/*
 * Wraps a sub-course in a no-argument click callback that reports its courseId, id and
 * subCourseName, in that order.
 */
package com.midalio.home.categories.first

import com.selvario.models.home.SubCourseId

internal class SubCourseClick(
    private val onSelected: (String, String, String) -> Unit,
    private val subCourse: SubCourseId
) : () -> Unit {
    override fun invoke() = onSubCourseSelected()
    fun onSubCourseSelected() {
        onSelected(subCourse.courseId, subCourse.id, subCourse.subCourseName)
    }
}
