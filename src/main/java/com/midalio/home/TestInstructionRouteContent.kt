/*
 * Routes each outcome of the test instruction screen to its next destination: a chapter test, a
 * live chapter test, a score page or a subjective test. The chaptered live-test path passes its
 * own options, popping up to and including TestInstruction before pushing. Every other path goes
 * through navigateTo, and no options are given here.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import com.midalio.home.test.TestInstructionScreen
import com.selvario.home.ChapterTest
import com.selvario.home.LiveChapterTest
import com.selvario.home.SubjectiveTest
import com.selvario.home.TestInstruction
import com.selvario.home.TestScore

internal class TestInstructionRouteContent(private val navController: NavController) {
    @Composable
    fun TestInstructionRoute(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Each callback maps one screen outcome to one destination. A submit error opens the
        // subjective test with the same chapter id.
        TestInstructionScreen(
            onTestDataSubmitted = { chapterId ->
                navigateToChapterTest(navController, chapterId)
            },
            onTestAttempted = { chapterId, isChaptered ->
                navigateToLiveChapterTest(navController, chapterId, isChaptered)
            },
            onTestAttemptedWithId = { chapterId, isChaptered, setApiName ->
                navigateToTestScore(navController, chapterId, isChaptered, setApiName)
            },
            onTestSubmitError = { chapterId ->
                navigateToSubjectiveTest(navController, chapterId)
            },
            onBack = { navigateBack(navController) }
        )
    }

    /**
     * With inclusive set, the TestInstruction entry is popped along with everything above it.
     */
    private fun popUpToInclusive(builder: PopUpToBuilder) {
        builder.inclusive = true
    }

    /**
     * This matches the options used by the live test route, so both leave-instruction paths clear
     * the stack the same way.
     */
    private fun configureTestInstructionOptions(builder: NavOptionsBuilder) {
        builder.popUpTo(TestInstruction::class) {
            popUpToInclusive(this)
        }
    }

    private fun navigateToChapterTest(navController: NavController, chapterId: String) {
        navController.navigateTo(ChapterTest(chapterId))
    }

    /**
     * For example, if isChaptered is true, the stack [Home, TestInstruction] becomes [Home,
     * LiveChapterTest], and Back then skips the instructions. If it is false, the same destination
     * goes through navigateTo instead.
     */
    private fun navigateToLiveChapterTest(navController: NavController, chapterId: String, isChaptered: Boolean) {
        if (isChaptered) {
            navController.navigate(LiveChapterTest(chapterId)) {
                configureTestInstructionOptions(this)
            }
        } else {
            navController.navigateTo(LiveChapterTest(chapterId))
        }
    }

    private fun navigateToTestScore(
        navController: NavController,
        chapterId: String,
        isChaptered: Boolean,
        setApiName: String?
    ) {
        // isChaptered is passed as isSubmitted, and the possibly null setApiName as topicId. Any
        // other TestScore parameters keep the defaults TestScore declares.
        navController.navigateTo(
            TestScore(
                testId = chapterId,
                isSubmitted = isChaptered,
                topicId = setApiName
            )
        )
    }

    private fun navigateToSubjectiveTest(navController: NavController, chapterId: String) {
        navController.navigateTo(SubjectiveTest(chapterId))
    }

    private fun navigateBack(navController: NavController) {
        // Leaves the instruction screen by removing only the top entry.
        navController.popBackStack()
    }
}
