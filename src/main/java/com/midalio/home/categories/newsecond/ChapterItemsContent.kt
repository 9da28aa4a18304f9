/*
 * Renders one lazy-list item per subject as a numbered chapter card listing that subject's videos.
 * It shows only the first two videos unless the subject's index is marked expanded in the shared
 * state map. The class only reads that map, so the onSeeMore callback must update it for the
 * toggle to show. A video click passes its id, its JSON encoding and its paid and purchased flags
 * to onVideoSelected.
 */
package com.midalio.home.categories.newsecond

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.small_video

import com.selvario.common.handler.time.formatElapsed
import com.selvario.components.button.secondary.SSecondaryButton
import com.selvario.models.home.SuggestedSubject

import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDateConverter
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import org.jetbrains.compose.resources.painterResource

/**
 * expandedStates is keyed by subject index, not by subject identity, so reordering subjects shifts
 * which card appears expanded.
 */
class ChapterItemsContent(
    private val subjects: List<SuggestedSubject>,
    private val expandedStates: SnapshotStateMap<Int, Boolean>,
    private val locale: NepaliDateLocale,
    private val onVideoSelected: (String, String, Boolean?, Boolean) -> Unit,
    private val onSeeMore: (Int) -> Unit
) {
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // index must lie within subjects or the lookup throws.
        val subject = subjects[index]
        // An index missing from the map counts as collapsed.
        val isExpanded = expandedStates[index] ?: false

        // Chapter numbers are one-based, and a null video list is shown as "0 Videos".
        ChapterWithContentCard(
            chapterNumber = index + 1,
            title = subject.subjectName,
            painter = painterResource(Res.drawable.small_video),
            subtitle = "${subject.videos?.size ?: 0} Videos",
            modifier = Modifier.padding(top = 24.dp)
        ) {
            Column {
                // With five videos collapsed, take(2) shows two; a null list renders no cards.
                val videosToDisplay =
                    if (isExpanded) subject.videos else subject.videos?.take(2)

                // Videos with a null id still render, but clicking them does nothing.
                videosToDisplay?.forEach { video ->
                    VideoCard(
                        thumbnailUrl = video.thumbnail ?: "",
                        duration = formatElapsed(video.duration),
                        title = video.videoName ?: "",
                        subtitle = video.uploadedAt?.takeIf { it.isNotEmpty() }?.let {
                            // A null or empty uploadedAt leaves the subtitle null and skips
                            // parsing.
                            val date = NepaliDateConverter.parse(it).date
                            NepaliDateConverter.convert(date, locale)
                        },
                        isSelected = false,
                        isPaid = video.isPaid,
                        isUnlocked = video.isPurchased,
                        isNew = video.isShowNew,
                        chapterName = video.description ?: "",
                        modifier = Modifier.padding(top = 16.dp),
                        onClick = {
                            video.id?.let { id ->
                                onVideoSelected(
                                    id, Json.encodeToString(
                                        video
                                    ), video.isPaid, video.isPurchased
                                )
                            }
                        }
                    )
                }

                // Three or more videos show the button; with two or fewer, the collapsed view
                // already lists every video.
                if ((subject.videos?.size ?: 0) > 2) {
                    // The label reflects the current state, and the click sends only the index,
                    // leaving the flip to the callback.
                    SSecondaryButton(
                        text = if (isExpanded) "See less videos" else "See more videos",
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .height(38.dp)
                            .fillMaxWidth(),
                        textColor = MaterialTheme.colorScheme.primary,
                    ) { onSeeMore(index) }
                }
            }
        }
    }
}
