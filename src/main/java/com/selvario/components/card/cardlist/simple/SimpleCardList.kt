package com.selvario.components.card.cardlist.simple

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import com.selvario.components.card.SCardTextVertical

/**
 * Shows cards in a lazily composed horizontal row; an empty list shows nothing.
 */
@Composable
fun SCardBottomRow(
    list: List<SimpleCardListData>,
    onClick: (id: String) -> Unit,
) {

    LazyRow {
        // Each tap reports the item's id, not its position.
        items(list) {
            // The card shows its subtitle under the image and reports its title on click, so the
            // title shown goes in as subtitle and the id as title.
            SCardTextVertical(
                imageUrl = it.imageUrl,
                title = it.id,
                subtitle = it.title,
                onClick = { id, _ -> onClick(id) }
            )
        }
    }

}
