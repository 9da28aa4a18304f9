package com.midalio.home.categories.first

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.selvario.components.card.STopicCard
import com.selvario.models.home.SubCourseId

class SubCourseItemContent(
    private val items: List<SubCourseId>,
    private val handler: (Any?, Any?, Any?) -> Any?,
) {
    @Composable
    fun renderItem(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        STopicCard(
            title = item.subCourseName,
            image = item.image.takeIf { !it.isNullOrEmpty() } ?: "https://cdn.example/folder-placeholder.jpg",
            subjects = item.subjects.toString(),
            notes = item.notes.toString(),
            videos = item.videos.toString(),
            tests = item.tests.toString(),
            showNew = item.isShowNew,
            isFeatured = false,
            onClick = SubCourseSelectionAction(handler, item),
        )
    }
}
