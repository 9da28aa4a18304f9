/*
 * Draws one video row of a lazy list as an SVideoCard and sets what its tap does. The item at idx
 * must be a VideosResponse. Free or purchased videos pass their id and the whole video as JSON to
 * the callback. Paid videos not yet bought request a package id with the tag "video" and set the
 * shared state.
 */
package com.midalio.home.categories.fourth

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.selvario.components.card.SVideoCard
import com.selvario.home.ui.categories.fourth.viewmodel.CategoriesFourthViewModel
import com.selvario.models.home.VideosResponse
import kotlin.Triple
import kotlin.Unit
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

public class VideoListItemRenderer(
    private val items: List<Any>,
    private val function: (String, String) -> Unit,
    private val model: CategoriesFourthViewModel,
    private val state: MutableState<Triple<Boolean, String?, String?>>,
) {
    @Composable
    public fun renderVideoItem(scope: LazyItemScope, idx: Int) {
        // An item of any other type at idx throws ClassCastException.
        val video = items[idx] as VideosResponse
        SVideoCard(
            title = video.videoName,
            subtitle = video.description,
            thumbnailUrl = if (!video.thumbnail.isNullOrEmpty()) {
                video.thumbnail
            } else "https://cdn.example/video-placeholder.jpg",
            avatarUrl = video.instructorImage,
        ) {
            // A null isPaid is not equal to true, so the video is treated as free.
            if (video.isPaid==true) {
                if (video.isPurchased) {
                    // If the video has no id, the tap does nothing.
                    video.id?.let { videoId -> function(videoId, Json.encodeToString(video)) }
                } else {
                    video.id?.let { videoId ->
                        model.fetchContentPackageId(videoId, "video")
                        state.value = Triple(true, "", "Video")
                    }
                }
            } else {
                video.id?.let { videoId -> function(videoId, Json.encodeToString(video)) }
            }
        }
    }

    @Composable
    public operator fun invoke(
        p1: LazyItemScope,
        p2: Int,
    ): Unit = renderVideoItem(p1, p2)
}
