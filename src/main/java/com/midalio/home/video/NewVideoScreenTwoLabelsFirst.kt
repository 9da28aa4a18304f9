/*
 * Shows two strings stacked top to bottom over a 40%-opaque black backing, each in the bodyMedium
 * style and faded to 80% opacity. Reading the State values inside composeTwoLabels ties the text
 * to whatever the caller writes into them.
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

class NewVideoScreenTwoLabelsFirst(
    private val label1: State<String>,
    private val label2: State<String>
) {

    @Composable
    fun composeTwoLabels() {

        Column(
            modifier = Modifier.background(Color.Black.copy(0.4f))
        ) {

            // alpha(0.8f) fades the label itself on top of the backing's own transparency, so the
            // text looks dimmer than the plain onSurface color.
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
