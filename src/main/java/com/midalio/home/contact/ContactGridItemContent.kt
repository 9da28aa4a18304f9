/*
 * Draws one contact cell of a lazy grid. It reads the item at an index from the shared list and
 * places it in a fixed-height card with rounded corners and a shadow. It then passes the item, the
 * URI handler and the view model to ContactCardContent, which lays out the inside of the card.
 */
package com.midalio.home.contact

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.unit.dp
import com.selvario.components.card.SCard
import com.selvario.home.ui.contact.ContactViewModel
import com.selvario.models.content.ContactResponseSubWrapper

class ContactGridItemContent(
    private val items: List<Any?>,
    private val uriHandler: UriHandler,
    private val model: ContactViewModel,
) {
    @Composable
    fun LazyGridItemScope.renderContactCard(index: Int) {
        // The cast throws when the item at this index is not a ContactResponseSubWrapper, and an
        // index outside items throws as well.
        val wrapper = items[index] as ContactResponseSubWrapper
        val cardColor =
            MaterialTheme.colorScheme
                .surfaceContainer
        // A blue tint at 7% alpha, passed to SCard as its border colour.
        val shadowColor =
            Color(0xFF759BFF).copy(
                alpha = 0.07f,
            )
        val modifier =
            Modifier
                .height(300.dp)
                .fillMaxWidth()
                .shadow(
                    elevation = 3.dp,
                    shape = RoundedCornerShape(12.dp),
                )
        SCard(
            modifier = modifier,
            containerColor = cardColor,
            borderColor = shadowColor,
            onClick = remember { NoOpAction },
        ) {
            ContactCardContent(wrapper, uriHandler, model).renderContactCard()
        }
    }
}
