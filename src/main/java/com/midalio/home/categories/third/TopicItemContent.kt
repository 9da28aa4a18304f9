/*
 * Renders one chapter topic of a lazy list as a topic card, using the topic's image or a fixed
 * folder placeholder. Clicking runs a LaunchChapter handler that is built from the five-argument
 * callback, the view model and the item.
 */
package com.midalio.home.categories.third

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.selvario.components.card.STopicCard
import com.selvario.home.ui.categories.third.viewmodel.CategoriesThirdViewModel
import com.selvario.models.content.ChapterListResponse

/** Renders one topic entry of the list. */
internal class TopicItemContent
internal constructor(
						private val items: List<ChapterListResponse>,
						private val onTopicClick:
						(id: String, name: String, slug: String, category: String, type:
						String) -> Unit,
						private val model: CategoriesThirdViewModel
					) {
  @Composable
  internal fun LazyItemScope.TopicItem(index: Int) {
    val item = items[index]
    val placeholderUrl = "https://assets.example/folder-placeholder.jpg"
    // A null image and an empty image both fall back to the placeholder.
    val finalImageUrl = item.image?.takeIf { it.isNotEmpty() } ?: placeholderUrl
    STopicCard(title = item.topicName, imageUrl = finalImageUrl, onClick = remember(onTopicClick, model, item) {
							  // The handler is kept across recompositions until onTopicClick,
							  // model or item changes.
							  LaunchChapter(onTopicClick, model,
							  item)
							},
    )
  }
}
