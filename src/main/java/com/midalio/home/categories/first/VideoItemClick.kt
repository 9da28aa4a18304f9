/*
 * Handles a tap on a video card. For a free or already purchased video, it passes the id and the
 * whole VideosResponse serialized to JSON to onSelected. For a paid video that is not purchased,
 * it asks the view model for the video's content package and opens the dialog through dialogState.
 * A missing id means no action.
 */
package com.midalio.home.categories.first

import androidx.compose.runtime.MutableState
import com.selvario.home.ui.categories.first.viewmodel.CategoriesFirstViewModel
import com.selvario.models.home.VideosResponse
import kotlinx.serialization.json.Json

internal class VideoItemClick(
    private val response: VideosResponse,
    private val model: CategoriesFirstViewModel,
    private val onSelected: (String, String) -> Unit,
    private val dialogState: MutableState<Triple<Boolean, String?, String?>>
) : () -> Unit {
    override fun invoke() = onVideoSelected()
    fun onVideoSelected() {
        // Only an isPaid that is exactly true counts as paid; null goes to the free branch and
        // opens the video.
        if (response.isPaid == true) {
            if (response.isPurchased) {
                response.id?.let { id ->
                    val jsonString = Json.encodeToString(VideosResponse.serializer(), response)
                    onSelected(id, jsonString)
                }
            } else {
                response.id?.let {
                    // Example: an unpurchased paid video with id "v3" calls
                    // loadContentPackageId("v3", "video") and sets dialogState to Triple(true, "",
                    // "Video").
                    model.loadContentPackageId(it, "video")
                    dialogState.value = Triple(true, "", "Video")
                }
            }
        } else {
            response.id?.let { id ->
                val jsonString = Json.encodeToString(VideosResponse.serializer(), response)
                onSelected(id, jsonString)
            }
        }
    }
}
