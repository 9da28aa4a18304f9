/*
 * Shows three strings stacked top to bottom over a translucent black backing. The caller owns the
 * three State holders. Because each value is read inside composeThreeLabels, any change to them
 * redraws the column with the new text.
 */
package com.midalio.home.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.selvario.components.text.STextView

class NewVideoScreenThreeLabels(
    private val label1: State<String>,
    private val label2: State<String>,
    private val label3: State<String>
) {

    @Composable
    fun composeThreeLabels() {

        // Color.copy(0.4f) sets the alpha, so the black backing is 40% opaque and whatever is
        // behind it still shows through.
        Column(
            modifier = Modifier.background(Color.Black.copy(0.4f))
        ) {

            STextView(
                s = label1.value.toString(),
                color = MaterialTheme.colorScheme.onSurface
            )
            STextView(
                s = label2.value.toString(),
                color = MaterialTheme.colorScheme.onSurface
            )
            STextView(
                s = label3.value.toString(),
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}
