/*
 * Renders NoticeScreen for the notice route and builds its two callbacks from the held
 * NavController: a photo click pushes a FullPhoto destination for the clicked url, and back pops
 * the stack.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.notice.NoticeScreen
import com.selvario.home.FullPhoto

internal class HomeNavigationGraphNoticeDestination(
    private val navController: NavController
) {

    @Composable
    fun AnimatedContentScope.NoticeDestination(navBackStackEntry: NavBackStackEntry) {
        // Rebuilt only when navController changes; for example, a click on "a.jpg" calls
        // navigateTo(FullPhoto("a.jpg")).
        val onPhotoSelected = remember(navController) {
            { url: String -> navController.navigateTo(FullPhoto(url)) }
        }
        
        val onNavigationIconClick: () -> Unit = remember(navController) {
            { navController.popBackStack() }
        }

        NoticeScreen(
            onClick = onPhotoSelected,
            onBack = onNavigationIconClick,
        )
    }
}
