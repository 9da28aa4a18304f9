/*
 * Draws one entry of a lazy list as a video card, reading the VideosResponse at the given index
 * and wiring its click to an OnVideoClick. The list is untyped, so every item at a rendered index
 * must be a VideosResponse or the cast throws.
 */
package com.midalio.home.categories.third

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.selvario.components.card.SVideoCard
import com.selvario.home.ui.categories.third.viewmodel.CategoriesThirdViewModel
import com.selvario.models.home.VideosResponse

internal class RenderVideoItem(
    val list: List<*>,
    val onVideoOpen: (String, String) -> Unit,
    val model: CategoriesThirdViewModel,
    val dialogState: MutableState<Triple<Boolean, String?, String?>>,
) {
    // Renders one video card of the lazy list
    @Composable
    fun renderVideoItem(
        scope: LazyItemScope,
        index: Int,
    ) {
        val response = list[index] as VideosResponse

        val videoName = response.videoName
        val instructorImage = response.instructorImage
        val description = response.description
        // A null or empty thumbnail falls back to a fixed placeholder image URL.
        val thumbnailUrl =
            if (!response.thumbnail.isNullOrEmpty()) {
                response.thumbnail
            } else {
                "https://cdn.example/video-placeholder.jpg"
            }
        SVideoCard(
            title = videoName,
            subtitle = description,
            thumbnailUrl = thumbnailUrl,
            avatarUrl = instructorImage,
            onClick =
                remember(response, onVideoOpen, model, dialogState) {
                    // remember keeps the same click handler across recompositions until the
                    // response, callback, model or dialog state changes.
                    OnVideoClick(response, model, onVideoOpen, dialogState)
                },
        )
    }
}
