/*
 * Shows a screen that lists the device conditions the app needs, with a button that opens the
 * app's store listing. The composable reads the URI handler during composition, and the click
 * callback later passes it to the private helper. The scope and back-stack entry parameters are
 * unused.
 */
package com.midalio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.presentation_logo_vertical
import com.selvario.components.button.SButton
import com.selvario.components.image.SImageView
import com.selvario.components.text.STextView
import org.jetbrains.compose.resources.painterResource

object ComposableSingletonsAppNewKtLambda1368133285Part1 {
    @Composable
    fun renderConditionsScreen(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // CompositionLocals can only be read during composition, not inside the onClick lambda, so
        // the handler is captured here for later use.
        val uriHandler = LocalUriHandler.current
        // spacedBy adds 12 dp between the children on top of each Spacer. The logo therefore
        // starts 16 + 52 + 12 = 80 dp below the top edge, and the gap before the button is 12 + 12
        // + 12 = 36 dp.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Spacer(modifier = Modifier.size(52.dp))

            // The bottom padding is applied after the fixed 100 dp height, so the image itself
            // gets 84 dp.
            SImageView(
                painter = painterResource(Res.drawable.presentation_logo_vertical),
                modifier = Modifier
                    .height(100.dp)
                    .padding(bottom = 16.dp),
                contentDescription = "Lex Nepal Logo"
            )

            STextView(
                s = "Dear User, Here are the conditions for running the Lex Nepal Application: \n\n\t1. Lex Nepal must be downloaded exclusively from the Google Play Store.\n\n\t2. The device must be certified by Google Play Services.\n\n\t3. The use of custom ROMs is strictly disallowed.\n\n\t4. Virtual machines and virtual devices are explicitly prohibited.\n\n\t5. Any form of device rooting is not permitted by any means.",
                modifier = Modifier.padding(12.dp)
            )

            Spacer(modifier = Modifier.size(12.dp))

            SButton(
                onClick = {
                    openPlayStore(uriHandler)
                },
                text = "Download From Store",
                modifier = Modifier.fillMaxWidth()
            )
        }
    }


    /**
     * Builds the listing URL from a fixed package id and leaves the choice of app or browser to
     * the handler.
     */
    private fun openPlayStore(uriHandler: UriHandler) {
        val packageName = "com.midalio.app"
        uriHandler.openUri(
            uri = "https://play.google.com/store/apps/details?id=$packageName"
        )
    }
}
