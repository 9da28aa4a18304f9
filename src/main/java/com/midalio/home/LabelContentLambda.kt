/*
 * Draws the text label for one bottom navigation destination from its name in the small label
 * style. No selection state is passed in, so the label's inputs do not depend on the selection.
 */
package com.midalio.home

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.selvario.components.text.STextView

/**
 * Extracted lambda for bottom navigation label content.
 */
class LabelContentLambda(
    private val destination: BottomNavDestination<*>,
) {
    @Composable
    fun LabelContent() {
        STextView(
            s = destination.name,
            style = MaterialTheme.typography.labelSmall,
            color = Color.Unspecified,
        )
    }

}
