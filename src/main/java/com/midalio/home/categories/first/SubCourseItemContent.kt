/*
 * Renders the sub-course at a given index of items as a topic card that lists its subjects,
 * videos, notes and tests. A click goes to a SubCourseClick built from handler and the item.
 */
package com.midalio.home.categories.first

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.selvario.components.card.STopicCard
import com.selvario.models.home.SubCourseId

class SubCourseItemContent(
    private val items: List<SubCourseId>,
    private val handler: (String, String, String) -> Unit,
) {
    @Composable
    fun renderItem(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        // A null or empty image falls back to a placeholder. Counts are placed into text, so a
        // videos value of 3 reads as "3 Videos".
        STopicCard(
            title = item.subCourseName,
            imageUrl = item.image.takeIf { !it.isNullOrEmpty() } ?: "https://cdn.example/folder-placeholder.jpg",
            subtitle = "${item.subjects} Subjects",
            caption = "${item.videos} Videos",
            tag = "${item.notes} Notes",
            note = "${item.tests} Tests",
            isNew = item.isShowNew,
            onClick = SubCourseClick(handler, item),
        )
    }
}
