/*
 * Renders one collapsible question-and-answer card. A single remembered boolean drives both the
 * chevron icon and whether the answer block is composed at all. Tapping anywhere inside the card
 * flips that flag, and animateContentSize eases the resulting height change over 100 ms. A null
 * question is shown as empty text.
 */
package com.midalio.home.description.component

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.chevron_down
import astra.composeapp.generated.resources.chevron_up

import com.selvario.components.icon.SIconView
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView

import org.jetbrains.compose.resources.painterResource

@Composable
fun FaqItem(
    question: String?,
    answer: String?,
) {
    // Starts collapsed; remember keeps the flag across recompositions only, so each new FaqItem in
    // the composition opens closed.
    var isExpanded by remember { mutableStateOf(false) }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFAF9FF)),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        // Modifier order matters: sClickable comes before padding, so the tap target includes the
        // 16 dp inset, and animateContentSize sits after padding so it animates the inner
        // content's measured size when the answer appears or disappears.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .sClickable { isExpanded = !isExpanded }
                    .padding(16.dp)
                    .animateContentSize(
                        animationSpec =
                            androidx.compose.animation.core.tween(
                                durationMillis = 100,
                                easing = androidx.compose.animation.core.FastOutSlowInEasing
                            )
                    ),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                STextView(
                    s = question ?: "",
                    modifier = Modifier.weight(1f),
                    style =
                        MaterialTheme.typography.bodyLarge.copy(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                        ),
                    color = Color.Black,
                )

                // The chevron points up while expanded and down while collapsed, mirroring
                // isExpanded.
                SIconView(
                    painter =
                        if (isExpanded) {
                            painterResource(Res.drawable.chevron_up)
                        } else {
                            painterResource(Res.drawable.chevron_down)
                        },
                    contentDescription = "Expand/Collapse",
                )
            }

            if (isExpanded) {
                Spacer(modifier = Modifier.height(8.dp))
                // The answer maps three ways: null shows an empty string, "" shows the placeholder
                // "Answer coming soon...", and any other text is shown unchanged.
                STextView(
                    s =
                        answer?.let {
                            if (it.isEmpty()) {
                                "Answer coming soon..."
                            } else it
                        } ?: "",
                    color = Color.Gray,
                )
            }
        }
    }
}
