/*
 * Builds this screen's data once, at construction. The route arguments supply the title and a JSON
 * list of sub-courses, which is decoded into objects. The course id is read separately from local
 * storage under the "courseId" key.
 */
package com.selvario.home.ui.categories.first.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.toRoute
import com.selvario.home.NewCategoryFirst
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.home.PackageSubCourseId
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class NewCategoryFirstViewModel(
    private val localStorage: SLocalStoreRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    // store args
    private val navArgs = savedStateHandle.toRoute<NewCategoryFirst>()

    val categoryName: String = navArgs.pageTitle

    private val subjectsJson = navArgs.subCoursesJson

    val courseId = localStorage.getData("courseId")

    // falls back to an empty list when the JSON can't be parsed
    val subCourses: List<PackageSubCourseId> =
        try {
            // Any exception, including a single malformed entry, discards the whole list rather
            // than only the bad item.
            Json.decodeFromString(
                ListSerializer(PackageSubCourseId.serializer()),
                subjectsJson
            )
        } catch (e: Exception) {
            emptyList()
        }
}
