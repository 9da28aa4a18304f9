package com.midalio.home.categories.newsecond

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selvario.components.text.STextView

/**
 * Content of the test card: a row with the card text on the left
 * and a "Start Now" label on the right.
 */
class TestCardContent(private val text: String) {

    /**
     * The operator lets an instance be called like a composable, as TestCardContent(title)(); the
     * text is fixed at construction.
     */
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier
        ) {
            // Card text, at most two lines
            Column(
                modifier = Modifier
            ) {
                // Capped at two lines so a long text cannot grow the card's height.
                STextView(
                    s = text,
                    maxLines = 2
                )
            }
            // Action label, a single line
            Column(
                modifier = Modifier
            ) {
                STextView(s = "Start Now", maxLines = 1)
            }
        }
    }
}
