/*
 * Renders one notice from a fixed list as a lazy-list item chosen by index. Only notices whose
 * status is true produce output, a spacer then a bordered card. The card's body invokes an object
 * built from the notice.
 */
package com.midalio.home.dashboard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selvario.components.card.SCard
import com.selvario.models.home.NoticeList

class NoticeItem(private val items: List<NoticeList>) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val i = items[index]
        // A null status emits nothing.
        if (i.status == true) {
            Spacer(modifier = Modifier.padding(top = 16.dp))
            SCard(
                modifier = Modifier.padding(horizontal = 16.dp),
                borderColor = Color(0xFFDDDFEC),
                containerColor = Color(0xFF11AC5C).copy(alpha = 0.0f),
            ) {
                NoticeCardContentLambda(i)()
            }
        }
    }
}
