package com.midalio.home.laws.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvario.components.button.STextButton
import com.selvario.components.card.SCardTextVertical
import com.selvario.components.text.STextView
import com.selvario.models.content.CaseLawResponse

/**
 * One law category: its title with a "View all" action, then its laws in a row. A law is reported
 * as (title, PDF address).
 */
@Composable
fun LawsListCardList(
    laws: List<CaseLawResponse>,
    title: String,
    viewMoreText: String,
    onViewMore: () -> Unit,
    onItemSelected: (String, String) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            STextView(s = title, style = MaterialTheme.typography.titleMedium, maxLines = 1)
            STextButton(s = viewMoreText, onClick = onViewMore)
        }
        LazyRow(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            itemsIndexed(laws, key = { index, law -> law.id ?: index }) { _, law ->
                SCardTextVertical(
                    imageUrl = law.banner.orEmpty().ifEmpty { "https://cdn.example/pdf-placeholder.jpg" },
                    title = law.title.orEmpty(),
                    onClick = { lawTitle, _ -> law.laws?.let { onItemSelected(lawTitle.take(40), it) } }
                )
            }
        }
    }
}
