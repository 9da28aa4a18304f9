/*
 * Renders the sub course at a list index as a topic card with its name and image, and gives each
 * card SubCourseEmptyAction as its click handler.
 */
package com.midalio.home.categories.fourth

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.selvario.components.card.STopicCard
import com.selvario.models.home.SubCourseId

class SubCourseItemContent(
    private val subCourses: List<SubCourseId>
) {
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // An index past the end of subCourses throws.
        val item = subCourses[index]

        STopicCard(
            title = item.subCourseName,
            // Falls back to a placeholder image when the sub course has no image.
            imageUrl = item.image?.takeIf { it.isNotEmpty() }
                ?: "https://cdn.example/folder-placeholder.jpg",
            onClick = SubCourseEmptyAction
        )
    }
}
