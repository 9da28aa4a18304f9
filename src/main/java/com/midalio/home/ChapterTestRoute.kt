/*
 * Connects the chapter test screen to navigation. Explanations and full-size photos are pushed on
 * top through navigateTo. Reaching the score calls navigate directly so that the back stack can be
 * trimmed at the same time. Back pops this screen.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.test.ChapterTestScreen
import com.selvario.home.Explanation
import com.selvario.home.FullPhoto
import com.selvario.home.TestInstruction
import com.selvario.home.TestScore

internal class ChapterTestRoute(
    private val controller: NavController
)
{

    @Composable
    fun ChapterTestDestination(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Back pops only this entry and returns to whatever screen lies beneath it.
        ChapterTestScreen(
            onSelection = controller::navigateToExplanation,
            onNavigate = controller::navigateToTestScore,
            onMessage = controller::navigateToFullPhoto,
            onBack = { controller.popBackStack() }
        )
    }
}

/**
 * testId may be null and is passed unchanged into Explanation.
 */
private fun NavController.navigateToExplanation(courseId: String, testId: String?) {
    this.navigateTo(Explanation(courseId, testId))
}

private fun NavController.navigateToTestScore(
        courseId: String,
        testId: String,
        isLearnMode: Boolean,
        time: Int?,
        title: String?,
        realTitle: String?,
        description: String,
        thumbnail: String?,
        imagePath: String?
){

    // Only courseId, title, testId, isLearnMode, time and realTitle reach TestScore, in that
    // constructor order; time, title and realTitle may be null.
    this.navigate(
        TestScore(courseId, title, testId, isLearnMode, time, realTitle)
    ){
        // drops the test instruction screen from the back stack as well
        popUpTo<TestInstruction> {
            inclusive = true
        }
    }
}

private fun NavController.navigateToFullPhoto(img: String) {
    this.navigateTo(FullPhoto(img))
}
