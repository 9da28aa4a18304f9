/*
 * Renders one study test from a fixed list as a lazy-list item chosen by index. Only tests flagged
 * to show on the home screen produce output: a spacer and then a card. The card's click handler is
 * built from the shared zoom state, the test and the action callback, and its body from the test,
 * zoom state and locale.
 */
package com.midalio.home.dashboard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.components.card.SCard
import com.selvario.models.content.StudyTestResponse
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale

class StudyTestItem(
    private val items: List<StudyTestResponse>,
    private val zoomState: State<CommonUiState>,
    private val sendAction: (String) -> Unit,
    private val locale: NepaliDateLocale,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val i = items[index]
        // A null flag counts as false, so the item stays empty.
        if (i.shouldShowOnHome == true) {
            Spacer(modifier = Modifier.padding(top = 16.dp))
            SCard(
                modifier = Modifier.padding(horizontal = 16.dp),
                borderColor = if (i.shouldAllowStudents == true) Color(0x1B243B) else Color(0xFFDDDFEC),
                containerColor = Color(0xFF11AC5C).copy(alpha = 0.0f),
                onClick = remember(zoomState, i, sendAction) {
TestInformationSender(zoomState, i, sendAction)
                },
            ) {
                DashboardLiveTestCard(i, zoomState, locale).renderLiveTestCard()
            }
        }
    }
}
