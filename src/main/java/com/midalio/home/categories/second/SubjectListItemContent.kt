/*
 * Renders one suggested subject of a lazy list as a topic card. Its click passes the subject id
 * and name, plus the view model's courseId and subjectId, to onSubjectClick.
 */
package com.midalio.home.categories.second

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.selvario.components.card.STopicCard
import com.selvario.home.ui.categories.second.viewmodel.CategoriesSecondViewModel
import com.selvario.models.home.SuggestedSubject

internal class SubjectListItemContent(
    val subjects: List<SuggestedSubject>,
    val onSubjectClick: (String, String, String, String) -> Unit,
    val viewModel: CategoriesSecondViewModel
) {
    @Composable
    fun ListItemContent(scope: LazyItemScope, index: Int) {
        // Unlike the note and test cards, this click has no login or paid check. The index must be
        // within subjects.
        val subject = subjects[index]
        val chapterName = subject.subjectName
        // A null or empty image falls back to a fixed placeholder picture.
        val coverImage = subject.image?.takeIf { it.isNotEmpty() } ?: "https://assets.example/folder-placeholder.jpg"
        STopicCard(
            title = chapterName,
            imageUrl = coverImage,
            onClick = { onSubjectClick(subject.id, subject.subjectName, viewModel.courseId, viewModel.subjectId) }
        )
    }
}
