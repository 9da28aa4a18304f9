/*
 * Draws a scrollable screen that lists the app's device and install-source requirements, with a
 * button that opens the app's store page. The composable reads the platform URI handler during
 * composition and passes it, through the button's click lambda, to a private helper that opens the
 * fixed store address. The layout follows the no-connection screen: a top gap, the logo, the text,
 * a gap, then the action, in a centred column.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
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

object ComposableSingletonsAppKt2 {
    @Composable
    fun renderConditionsContent(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // CompositionLocals can only be read during composition, but onClick runs later outside
        // it, so the handler is read here and captured by the lambda.
        val handler = LocalUriHandler.current

        // The five-item text plus the logo and button can be taller than the screen, so scrolling
        // keeps the button reachable.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Same 52 dp top offset as the no-connection screen, so the logo sits in the same
            // place on both.
            Spacer(modifier = Modifier.height(52.dp))

            // Image View
            SImageView(
                painter = painterResource(Res.drawable.presentation_logo_vertical),
                contentDescription = "Learnly Logo",
                contentScale = ContentScale.Fit,
                modifier = Modifier.width(300.dp).height(100.dp).padding(bottom = 16.dp),
            )

            // Text view
            val appConditions =
                "Dear User, Here are the conditions for running the Learnly Application: \n\n\t1. Learnly must be downloaded exclusively from the Google Play Store.\n\n\t2. The device must be certified by Google Play Services.\n\n\t3. The use of custom ROMs is strictly disallowed.\n\n\t4. Virtual machines and virtual devices are explicitly prohibited.\n\n\t5. Any form of device rooting is not permitted by any means."

            // The message's layout comes from its embedded characters: each \n\n leaves a blank
            // line between items and each \t indents the item, so added items should follow that
            // pattern.
            STextView(appConditions, modifier = Modifier.padding(12.dp))

            // From the text to the button: 12 dp text padding + 12 dp gap + this 12 dp spacer + 12
            // dp gap = 48 dp.
            Spacer(modifier = Modifier.height(12.dp))

            // Button
            SButton(
                text = "Download From Store",
                onClick = { openPlayStore(handler) },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }

    /**
     * The handler passed in does the opening, so the platform picks what opens the link, and
     * taking it as a parameter keeps this helper free of composition reads.
     */
    private fun openPlayStore(handler: UriHandler) {
        handler.openUri("https://play.google.com/store/apps/details?id=com.example.app")
    }
}
