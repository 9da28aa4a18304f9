/*
 * Connects the live test screen's callbacks to navigation. Finishing a test opens the score
 * destination, and answers and images open the explanation and full-photo destinations. All of
 * these go through the NavController given at construction. Before the score is pushed, the back
 * stack is popped up to and including TestInstruction, so Back from the score skips both the
 * finished test and its instructions.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import com.midalio.home.test.LiveTestScreen
import com.selvario.home.Explanation
import com.selvario.home.FullPhoto
import com.selvario.home.TestInstruction
import com.selvario.home.TestScore

internal class LiveTestRouteContent(private val navController: NavController) {
    @Composable
    fun LiveTestRoute(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        LiveTestScreen(
            onTestNavigate = { chapterId, setApiName, isChaptered, time, status, correctStatus, incorrectStatus, notAttemptedStatus, source ->
                navigateToTestScoreWithOptions(navController, chapterId, setApiName, isChaptered, time, status, correctStatus, incorrectStatus, notAttemptedStatus, source)
            },
            onAnswerSelected = { source, chapterId ->
                navigateToExplanation(navController, source, chapterId)
            },
            onMessage = { imageUrl ->
                navigateToFullPhoto(navController, imageUrl)
            },
            onBack = { navigateBack(navController) }
        )
    }

    /**
     * Setting inclusive removes the named destination itself, as well as every entry above it.
     */
    private fun popUpToInclusive(builder: PopUpToBuilder) {
        builder.inclusive = true
    }

    /**
     * Used as the options block of a navigate call. For example, the stack [Home, TestInstruction,
     * live test] becomes [Home, TestScore].
     */
    private fun configureTestInstructionOptions(builder: NavOptionsBuilder) {
        builder.popUpTo(TestInstruction::class) {
            popUpToInclusive(this)
        }
    }

    private fun navigateToTestScoreWithOptions(
        navController: NavController,
        chapterId: String,
        setApiName: String,
        isChaptered: Boolean,
        time: Int?,
        status: String?,
        correctStatus: String?,
        incorrectStatus: String,
        notAttemptedStatus: String?,
        source: String?
    ) {
        // TestScore's constructor takes status second and correctStatus last, so the argument
        // order here differs from the callback's order.
        navController.navigate(
            TestScore(chapterId, status, setApiName, isChaptered, time, correctStatus)
        ) {
            configureTestInstructionOptions(this)
        }
    }

    private fun navigateToExplanation(navController: NavController, source: String, chapterId: String?) {
        // The answer's source becomes the explanation's solution, and the nullable chapter id
        // becomes its media.
        navController.navigateTo(Explanation(solution = source, media = chapterId))
    }

    private fun navigateToFullPhoto(navController: NavController, imageUrl: String) {
        navController.navigateTo(FullPhoto(imageUrl = imageUrl))
    }

    private fun navigateBack(navController: NavController) {
        // Pops only the top entry.
        navController.popBackStack()
    }
}
