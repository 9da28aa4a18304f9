/*
 * Renders one lazy-list entry for a video response's note: a tappable 80 dp light-gray square with
 * 8 dp rounded corners, and a fixed "Notes" label centered under it. The constructor supplies the
 * click callback and the response, and NoteItem is called from a LazyItemScope.
 */
package com.midalio.home.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selvario.components.card.SCard
import com.selvario.components.text.STextView
import com.selvario.models.home.VideosResponse

class NoteItemContent(
    private val onNoteClick: (String) -> Unit,
    private val response: VideosResponse
) {
    @Composable
    fun NoteItem(scope: LazyItemScope) {
        Column(
            modifier = Modifier.padding(top = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The handler is remembered with onNoteClick and response as keys, so a new lambda is
            // built only when either changes; a tap passes response.note, and a null note throws
            // NullPointerException at that moment.
            SCard(
                onClick = remember(onNoteClick, response) {
                    { onNoteClick(response.note!!) }
                },
                content = {
                    Box(
                        modifier = Modifier
                            .size(80.dp)
                            .background(Color.LightGray, shape = RoundedCornerShape(8.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                    }
                }
            )
            // The label stays "Notes" whatever the response holds; its 8 dp top padding spaces it
            // below the card.
            STextView(
                s = "Notes",
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                ),
                modifier = Modifier.padding(top = 8.dp),
                color = Color.Black
            )
        }
    }
}
