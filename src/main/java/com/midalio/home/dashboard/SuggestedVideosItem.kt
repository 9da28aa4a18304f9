/*
 * Renders only the "Suggested Videos" heading for a lazy list, reading the videos from a Compose
 * State so a change recomposes it; the video entries themselves are not drawn here.
 */
package com.midalio.home.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selvario.components.text.STextView
import com.selvario.models.home.VideosResponse

@Composable
fun renderSuggestedVideos(scope: LazyItemScope, videos: State<List<VideosResponse>?>) {
    // The header is only shown when there are videos to list below it.
    if (!videos.value.isNullOrEmpty()) {
        // The vertically centred row gets 24 dp above and 12 dp below, setting the heading apart
        // from the content around it.
        Row(modifier = Modifier.fillMaxWidth().padding(top = 24.dp, bottom = 12.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // The style starts from the theme's titleMedium and overrides the size to 18 sp and
            // the weight to bold, with a 16 dp start inset.
            STextView(s = "Suggested Videos", style = MaterialTheme.typography.titleMedium.copy(fontSize = 18.sp, fontWeight = FontWeight.Bold), modifier = Modifier.padding(start = 16.dp))
        }
    }
}
