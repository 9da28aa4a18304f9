/*
 * Renders SolutionScreen with three callbacks backed by the NavController: choosing an option
 * opens an Explanation destination, selecting a question opens a FullPhoto for a url, and back
 * pops the stack. Each lambda is remembered per navController, so recompositions pass the same
 * instances.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.solution.SolutionScreen
import com.selvario.home.Explanation
import com.selvario.home.FullPhoto

internal class HomeNavigationGraphSolutionDestination(
    private val navController: NavController
) {

    @Composable
    fun AnimatedContentScope.SolutionDestination(navBackStackEntry: NavBackStackEntry) {
        // questionId becomes the solution argument and the nullable title becomes media, so a null
        // title reaches Explanation as null.
        val onOptionClicked = remember(navController) {
            { questionId: String, title: String? ->
                navController.navigateTo(Explanation(solution=questionId, media=title))
            }
        }

        val onPhotoClicked = remember(navController) {
            { url: String -> navController.navigateTo(FullPhoto(url)) }
        }

        val onNavigationIconClick: () -> Unit = remember(navController) {
            { navController.popBackStack() }
        }

        SolutionScreen(
            onOptionSelected = onOptionClicked,
            onQuestionSelected = onPhotoClicked,
            onNavigateBack = onNavigationIconClick
        )
    }
}
