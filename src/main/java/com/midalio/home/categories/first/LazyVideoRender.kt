/*
 * Draws one video row of a lazy list. It reads the VideosResponse at index and fills an SVideoCard
 * from its fields. It then attaches a click handler that either opens the video or starts the
 * purchase flow through the view model and the shared dialogState.
 */
package com.midalio.home.categories.first

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.selvario.components.card.SVideoCard
import com.selvario.home.ui.categories.first.viewmodel.CategoriesFirstViewModel
import com.selvario.models.home.VideosResponse

@Composable
fun LazyItemScope.LazyVideoRender(
    list: List<Any?>,
    onSelected: (String, String) -> Unit,
    viewModel: CategoriesFirstViewModel,
    dialogState: MutableState<Triple<Boolean, String?, String?>>,
    index: Int
) {
    // Throws ClassCastException if the element at index is not a VideosResponse, so only video
    // entries may be routed here.
    val response =
        @Suppress("UNCHECKED_CAST")
        list[index] as VideosResponse

    val title = response.videoName
    val instructor = response.instructorImage
    val description = response.description
    // A null or empty thumbnail falls back to a fixed placeholder image, so the card never gets a
    // blank thumbnail URL.
    val image =
        response.thumbnail?.takeIf { it.isNotEmpty() } ?: "https://media.example/video-placeholder.jpg"

    // The handler is rebuilt only when one of these four keys changes, so recompositions with the
    // same inputs reuse one VideoItemClick.
    val onClick = remember(response, onSelected, viewModel, dialogState) {
        VideoItemClick(
            response,
            viewModel,
            onSelected,
            dialogState
        )
    }

    // instructorImage feeds the avatar and description feeds the subtitle.
    SVideoCard(
        title = title,
        subtitle = description,
        thumbnailUrl = image,
        avatarUrl = instructor,
        onClick = onClick
    )
}
