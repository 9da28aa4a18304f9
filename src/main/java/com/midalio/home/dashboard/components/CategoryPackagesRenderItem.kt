/*
 * Builds one package card for a lazy list slot. The index selects a Course, and three remembered
 * lambdas turn the card's buy, open and tap actions into calls on the constructor's callbacks.
 * Each lambda captures that course, so its remember keys must include it.
 */
package com.midalio.home.dashboard.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.selvario.models.home.Course
import com.selvario.models.home.PackageSubCourseId
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class CategoryPackagesRenderItem(
    private val courses: List<Course>,
    private val onSelectPackage: (packageId: String, courseName: String, price: String,
                                   courseDuration: String, durationText: String,
                                   bannerUrl: String, isMultipleSubCourseAvailable: Boolean) -> Unit,
    private val onSpecialCourse: () -> Unit,
    private val onSingleSubCourse: (categoryName: String, courseId: String, courseName: String) -> Unit,
    private val categoryTitle: String,
    private val onMultipleSubCourses: (packageName: String, subCourseIds: String) -> Unit,
    private val onCourseSelected: (packageId: String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside courses throws IndexOutOfBoundsException.
        val course = courses[index]
        // Keyed on course and callback, so a reused slot that now shows another course gets a
        // fresh lambda instead of one still bound to the old course. Price and validity count go
        // through string templates, the other text fields fall back to an empty string, and the
        // last flag is always true.
        val selectPackage = remember(onSelectPackage, course) {
            {
                onSelectPackage(
                    course.id ?: "",
                    course.packageName ?: "",
                    "${course.packageDiscountprice}",
                    "${course.validity?.valid}",
                    course.validity?.period ?: "",
                    course.bannerImage ?: "",
                    true
                )
            }
        }
        // The order of checks decides the outcome. The fixed id wins even when sub-courses exist.
        // Otherwise one sub-course opens it directly, and several are passed on as a JSON array
        // string. No sub-courses, including a null list, does nothing.
        val handleSubCourses = remember(course, onSpecialCourse, onSingleSubCourse, categoryTitle, onMultipleSubCourses) {
            {
                val subCourses: List<PackageSubCourseId> = course.subCourseIds ?: emptyList()
                if (course.id == "6a128b30070d58200a9b72c7") {
                    onSpecialCourse()
                } else if (subCourses.size == 1) {
                    onSingleSubCourse(
                        categoryTitle,
                        subCourses[0].id,
                        subCourses[0].subCourseName
                    )
                } else if (subCourses.size > 1) {
                    onMultipleSubCourses(
                        course.packageName ?: "",
                        Json.encodeToString(ListSerializer(PackageSubCourseId.serializer()), subCourses)
                    )
                }
            }
        }
        val selectCourse = remember(onCourseSelected, course) {
            {
                onCourseSelected(course.id ?: "")
            }
        }
        CategoryPackageCard(
            course = course,
            onBuyNow = selectPackage,
            onOpen = handleSubCourses,
            onCardTap = selectCourse,
        )
    }
}
