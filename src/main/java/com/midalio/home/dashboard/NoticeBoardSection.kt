/*
 * Draws the header row above the notices in a lazy list: a bold "Notice" title on the left and a
 * "View more" link on the right. The row is shown only while the observed notice list holds at
 * least one item, so a null or empty list draws nothing. Tapping the link passes the fixed string
 * "Notice Board" to the caller's click callback.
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

import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView
import com.selvario.models.home.NoticeList

/**
 * Takes State rather than a plain list so that reading value inside the composable recomposes the
 * header when the list changes.
 */
internal class NoticeBoardSection(
    private val noticeList: State<List<NoticeList>?>,
    private val onNoticeBoardClick: (String) -> Unit
) {
    @Composable
    internal fun LazyItemScope.NoticeBoardContent() {
        // Null and empty are both skipped; a list with a single entry is enough to show the row.
        if (!noticeList.value.isNullOrEmpty()) {
            // SpaceBetween pushes the title to the start edge and the link to the end edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp, bottom = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                STextView(
                    s = "Notice",
                    modifier = Modifier.padding(start = 16.dp),
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
                // Only this text reacts to taps, and the callback gets the literal label, never
                // data from the list.
                STextView(
                    s = "View more",
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .sClickable { onNoticeBoardClick("Notice Board") },
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
    }
}
