/*
 * Draws a fixed, scrollable screen telling the user that the internet connection has a problem. A
 * single stateless composable stacks a top gap, the logo, a headline, an explanation and a bottom
 * gap in a horizontally centred column. The screen offers no button or retry action of its own.
 */
package com.midalio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.presentation_logo_vertical
import com.selvario.components.image.SImageView
import com.selvario.components.text.STextView
import org.jetbrains.compose.resources.painterResource

object ComposableSingletonsAppKt1 {
    /**
     * Has the parameter shape of a navigation destination's content, an animated-content scope
     * plus a back-stack entry, so it can be registered directly as such a destination.
     */
    @Composable
    fun renderNoInternetContent(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val handler = LocalUriHandler.current

        // Scroll is applied before padding, so the 16 dp inset scrolls along with the content.
        // Scrolling keeps the text reachable on short screens or with large font sizes. spacedBy
        // adds 12 dp between every pair of children, on top of each child's own padding.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The logo ends up 16 + 52 + 12 = 80 dp below the column's top edge: the 16 dp
            // padding, this 52 dp gap, then the 12 dp arrangement gap.
            Spacer(modifier = Modifier.height(52.dp))

            // Image View
            SImageView(
                painter = painterResource(Res.drawable.presentation_logo_vertical),
                contentDescription = "Learnly Logo",
                contentScale = ContentScale.Fit,
                modifier = Modifier.width(300.dp).height(100.dp).padding(bottom = 16.dp),
            )

            // onBackground is the colour the theme defines for content drawn on the screen
            // background, so the headline follows theme changes.
            STextView(
                "Issue with your Internet Connection",
                style = MaterialTheme.typography.headlineSmall,
                color = MaterialTheme.colorScheme.onBackground,
                modifier = Modifier.padding(12.dp),
            )

            // The 12 dp padding here and on the headline sit on either side of the 12 dp column
            // gap, so the two texts are 36 dp apart.
            STextView(
                "Please make sure you have a stable internet connection and try opening the app again.",
                modifier = Modifier.padding(12.dp),
            )

            // After the 12 dp arrangement gap, this adds 12 dp, giving 24 dp below the body text
            // before the column's 16 dp bottom padding.
            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}
