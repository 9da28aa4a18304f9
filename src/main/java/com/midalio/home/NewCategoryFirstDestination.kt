/*
 * Hosts the first new-category screen as a navigation destination: back goes up through the
 * NavController, and a submit turns the screen's course, sub-course and title strings into a
 * NewCategorySecond route passed to navigateTo.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.categories.first.NewCategoryFirstScreen
import com.selvario.home.NewCategorySecond

class NewCategoryFirstDestination(
    private val navController: NavController,
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // onSubmit passes courseId, subCourseId and the sub-course name (the next page title) in
        // that order; all three are strings, so a swap compiles silently.
        NewCategoryFirstScreen(
            onBack = { navigateBack(navController) },
            onSubmit = { courseId, subCourseId, pageTitle ->
                openNewCategorySecond(navController, courseId, pageTitle, subCourseId)
            },
        )
    }

    /**
     * Takes pageTitle before subCourseId, unlike the callback's order, so the submit lambda above
     * reorders them; the named arguments below then tie each value to its route field.
     */
    private fun openNewCategorySecond(
        navController: NavController,
        courseId: String,
        pageTitle: String,
        subCourseId: String,
    ) {
        navController.navigateTo(
            NewCategorySecond(
                courseId = courseId,
                pageTitle = pageTitle,
                subCourseId = subCourseId,
            ),
        )
    }

    private fun navigateBack(navController: NavController) {
        navController.navigateUp()
    }
}
