/*
 * Draws the presentation_logo_vertical drawable in a 300 dp square, scaled to fit.
 */
package com.midalio.auth.login

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.presentation_logo_vertical
import com.selvario.components.image.SImageView
import org.jetbrains.compose.resources.painterResource

@Composable
fun imageItemLambda(scope: LazyItemScope) {
    // Because size comes before padding, the 42 dp top padding sits inside the 300 dp box, which
    // leaves a 300 by 258 dp area for the image.
    SImageView(
        painter = painterResource(Res.drawable.presentation_logo_vertical), modifier = Modifier
            .size(300.dp)
            .padding(top = 42.dp), contentScale = ContentScale.Fit
    )
}
