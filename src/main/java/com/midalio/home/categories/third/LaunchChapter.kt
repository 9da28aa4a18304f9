package com.midalio.home.categories.third

import com.selvario.home.ui.categories.third.viewmodel.CategoriesThirdViewModel
import com.selvario.models.content.ChapterListResponse

/**
 * Click handler for a chapter row; the course, subject and chapter ids come from the model, then
 * the response's own id and topic name.
 */
internal class LaunchChapter(
    val onChapterOpen: (String, String, String, String, String) -> Unit,
    val model: CategoriesThirdViewModel,
    val response: ChapterListResponse,
) : () -> Unit {
    override operator fun invoke() {
        // A chapter without an id ignores the click; a missing topic name is passed as an empty
        // string.
        onChapterOpen(
            model.courseId,
            model.subjectId,
            model.chapterId,
            response.id ?: return,
            response.topicName ?: "",
        )
    }
}
