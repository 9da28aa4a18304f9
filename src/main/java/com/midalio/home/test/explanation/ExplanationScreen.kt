/*
 * Shows a screen with a title bar and back action, whose body is an optional image loaded from the
 * view model's note followed by the explanation as rich text.
 */
package com.midalio.home.test.explanation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.text.SRichText
import com.selvario.components.titlebar.STitleBar
import com.selvario.home.ui.test.viewmodel.ExplanationViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ExplanationScreen(
    model: ExplanationViewModel = koinViewModel(),
    onBack: () -> Unit
) {
    STitleBar(
        title = "Explanation",
        onBackClick = onBack,
    ) {
        // When note is null or empty, both the image and its 24 dp spacer are skipped, so no gap
        // is left above the text.
        if (!model.note.isNullOrEmpty()) {
            SImageViewAsync(model = model.note,)
            Spacer(Modifier.size(24.dp))
        }
        SRichText(
            text = model.explanationText
        )
    }
}
