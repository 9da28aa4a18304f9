/*
 * Connects the test score screen to navigation. Asking for solutions pushes a SolutionList
 * destination built from the given id through navigateTo, and back pops the score entry.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.score.TestScoreScreen
import com.selvario.home.SolutionList

internal class TestScoreRoute(
    private val controller: NavController
){

    @Composable
    fun TestScoreDestination(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ){
        TestScoreScreen(
            onSolutionsRequested = controller::navigateToSolutionList,
            onBack = { controller.popBackStack() }
        )
    }

}

/**
 * The screen supplies the id through the bound reference, and it is passed to SolutionList as is.
 */
private fun NavController.navigateToSolutionList(id:String) {
    this.navigateTo(
        SolutionList(id)
    )
}
