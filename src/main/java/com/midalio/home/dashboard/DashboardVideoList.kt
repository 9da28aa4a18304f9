package com.midalio.home.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvario.common.handler.time.formatElapsed
import com.selvario.components.card.SCardTextVerticalVideo
import com.selvario.models.home.VideosResponse
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class DashboardVideoList(
    private val videos: State<List<VideosResponse>?>,
    private val onVideoClick: (videoId: String, video: String) -> Unit
) {

    @Composable
    fun LazyItemScope.VideoList() {
        // Reading videos.value here makes the row recompose when the state changes; a null list
        // shows an empty row.
        LazyRow {
            // Only the first six videos are shown on the dashboard.
            val videoList = videos.value.orEmpty().take(6)
            // Each card is 260 wide with 16 dp start padding. Clicking passes the video id and the
            // whole video encoded as JSON; a video without an id ignores the click.
            items(videoList) { vd ->
                SCardTextVerticalVideo(
                    modifier = Modifier.padding(start = 16.dp),
                    imageUrl = vd.thumbnail,
                    subtitle = vd.videoName,
                    duration = formatElapsed(vd.duration),
                    imageHeight = 142,
                    isPaid = vd.isPaid,
                    isUnlocked = vd.isPurchased,
                    imageWidth = 260,
                    style = MaterialTheme.typography.bodyLarge,
                    onClick = { _, _ -> vd.id?.let { onVideoClick(it, Json.encodeToString(vd)) } },
                )
            }

            item { }
        }

    }

}
