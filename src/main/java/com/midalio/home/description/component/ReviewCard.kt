package com.midalio.home.description.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.quotes_open_solid
import com.selvario.components.card.SCard
import com.selvario.components.icon.SIconView
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.text.STextView
import com.selvario.models.home.TopReviews
import org.jetbrains.compose.resources.painterResource

/**
 * One page of the top-reviews pager: the reviewer's photo, name and rank, then the review.
 */
@Composable
fun ReviewCard(review: TopReviews?, onClick: () -> Unit) {
    SCard(modifier = Modifier.fillMaxWidth().padding(16.dp), onClick = onClick) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                SImageViewAsync(model = review?.image.orEmpty(), modifier = Modifier.clip(CircleShape), size = 48)
                Column {
                    STextView(review?.name.orEmpty(), style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold))
                    STextView(review?.rank.orEmpty(), style = MaterialTheme.typography.bodySmall)
                }
            }
            SIconView(painter = painterResource(Res.drawable.quotes_open_solid), size = 20, filter = null)
            STextView(review?.review.orEmpty(), style = MaterialTheme.typography.bodyMedium)
        }
    }
}
