/*
 * Renders two caller-owned strings in a column over black at 40% opacity, both in bodyMedium and
 * at 80% opacity. Since composeTwoLabels reads each State value while composing, updating label1
 * or label2 recomposes the column.
 */
package com.midalio.home.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color

import com.selvario.components.text.STextView

class NewVideoScreenTwoLabelsSecond(
    private val label1: State<String>,
    private val label2: State<String>
) {

    @Composable
    fun composeTwoLabels() {

        Column(
            modifier = Modifier.background(Color.Black.copy(0.4f))
        ) {

            // label1 sits above label2 because Column lays out its children top to bottom in call
            // order. Calling toString() on a String returns the same text.
            STextView(
                s = label1.value.toString(),
                modifier = Modifier.alpha(0.8f),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface
            )
            STextView(
                s = label2.value.toString(),
                modifier = Modifier.alpha(0.8f),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}
