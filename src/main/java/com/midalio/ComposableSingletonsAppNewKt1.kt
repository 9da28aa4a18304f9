/*
 * Draws a splash screen: one logo image centred both horizontally and vertically in a column that
 * fills all available space.
 */
package com.midalio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.presentation_logo_vertical
import com.selvario.components.image.SImageView
import org.jetbrains.compose.resources.painterResource

object ComposableSingletonsAppNewKt1 {

    /**
     * Neither the animation scope nor the back-stack entry is read, so every entry renders the
     * same thing.
     */
    @Composable
    fun renderSplashImage(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Filling the whole area and arranging it centrally is what places the logo mid-screen
        // rather than at the top.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Fit keeps the image's aspect ratio within the 200 dp width instead of cropping it.
            SImageView(
                painter = painterResource(Res.drawable.presentation_logo_vertical),
                modifier = Modifier.width(200.dp),
                contentScale = ContentScale.Fit
            )
        }
    }
}
