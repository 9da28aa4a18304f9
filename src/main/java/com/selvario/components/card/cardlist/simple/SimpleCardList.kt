package com.selvario.components.card.cardlist.simple

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selvario.components.card.SVerticalCard
import com.selvario.components.modifiers.clickable.sClickable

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
            SVerticalCard(
                imageData = it.imageUrl,
                title = it.title,
                modifier = Modifier.sClickable(onClick = {
                    onClick(it.id)
                })
            )
        }
    }

}
