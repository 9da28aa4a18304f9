/*
 * Shows the sub-courses of a category as a scrollable list of cards under a title bar whose back
 * button calls onBack. Tapping a card reports ids and names through onSubmit. One list state is
 * shared by the list and a desktop scrollbar drawn over it.
 */
package com.midalio.home.categories.first

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvario.components.card.STopicCard
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.titlebar.STitleBar
import com.selvario.home.ui.categories.first.viewmodel.NewCategoryFirstViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun NewCategoryFirstScreen(
    viewModel: NewCategoryFirstViewModel = koinViewModel(),
    onBack: () -> Unit = {},
    onSubmit: (categoryName: String, categoryId: String, courseName: String) -> Unit = { _, _, _ -> }
) {
    // Hoisted so the LazyColumn and the scrollbar at the end read the same scroll position.
    val state = rememberLazyListState()
    STitleBar(
        title = viewModel.categoryName,
        onBackClick = onBack,
    ) {
        Box {
            LazyColumn(state = state) {
                // Items are keyed by topic id, so ids must be unique within subCourses.
                itemsIndexed(viewModel.subCourses, key = {_, topic -> topic.id}) { _, topic ->
                    val image = topic.image ?: "https://assets.example/folder-placeholder.jpg"
                    STopicCard(
                        title = topic.subCourseName ?: "",
                        imageUrl = image,
                        "",
                        "",
                        "",
                        "",
                        null,
                        false,
                    ) {
                        // Passes the course id, the topic id and the sub-course name, with empty
                        // strings for null values.
                        onSubmit(viewModel.courseId ?: "", topic.id, topic.subCourseName ?: "")
                    }
                }


                item {
                    // Leaves 50 dp of blank space after the last card.
                    Spacer(modifier = Modifier.height(50.dp))
                }
            }

            // Placed after the list in the same Box, so it draws on top of the list's right edge,
            // centred vertically.
            setDesktopScrollbar(state, Modifier.align(Alignment.CenterEnd))
        }

    }
}
