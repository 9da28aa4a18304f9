package com.midalio.home.dashboard

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvario.components.card.SCard
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.text.STextView
import com.selvario.models.home.SuggestedSubject

/**
 * One suggested subject of the home response: its image and name.
 */
@Composable
fun SuggestedSubjectItem(subject: SuggestedSubject) {
    SCard(modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            SImageViewAsync(model = subject.image.orEmpty(), size = 40)
            Spacer(Modifier.width(12.dp))
            STextView(s = subject.subjectName, style = MaterialTheme.typography.titleMedium)
        }
    }
}
