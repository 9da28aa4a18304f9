/*
 * Renders NoticeListScreen and turns its item click into navigation to a Notice destination that
 * carries the item's title and description, while back pops the NavController stack.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.noticelist.NoticeListScreen
import com.selvario.home.Notice

internal class HomeNavigationGraphNoticeListDestination(
    private val navController: NavController
) {

    @Composable
    fun AnimatedContentScope.NoticeListDestination(navBackStackEntry: NavBackStackEntry) {
        // The screen's two String arguments keep their order, title first and then description,
        // when they go into Notice; the lambda is remembered per navController.
        val onPhotoSelected = remember(navController) {
            { title: String, description: String -> navController.navigateTo(Notice(title, description)) }
        }

        val onNavigationIconClick: () -> Unit = remember(navController) {
            { navController.popBackStack() }
        }

        NoticeListScreen(
            onClick = onPhotoSelected,
            onBack = onNavigationIconClick,
        )
    }
}
