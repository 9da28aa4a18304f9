/*
 * Renders the test list screen as a navigation destination and turns its three callbacks into
 * navigation. A chosen chapter id opens TestInstruction, a chosen subject string opens
 * Description, and back pops one entry off the stack.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.testlist.TestListScreen
import com.selvario.home.Description
import com.selvario.home.TestInstruction

internal class TestListDestinationContent(
    private val controller: NavController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) = TestListScreen(
        onChapterSelected = { testId -> navigateToTestInstruction(testId) },
        onSubjectSelected = { description -> navigateToDescription(description) },
        onBackClick = { navigateBack() }
    )

    /**
     * Each id or description string goes into its route object as is; no check for empty values
     * happens here.
     */
    private fun navigateToTestInstruction(testId: String) {
        controller.navigateTo(TestInstruction(testId))
    }

    private fun navigateToDescription(description: String) {
        controller.navigateTo(Description(description))
    }

    private fun navigateBack() {
        controller.popBackStack()
    }
}
