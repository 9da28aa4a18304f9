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
        // onOpenSecond passes courseId, pageTitle and subCourseId in that order; all three are
        // strings, so a swap compiles silently.
        NewCategoryFirstScreen(
            onBack = { navigateBack(navController) },
            onOpenSecond = { courseId, pageTitle, subCourseId ->
                openNewCategorySecond(navController, courseId, pageTitle, subCourseId)
            },
        )
    }

    private fun openNewCategorySecond(
        navController: NavController,
        courseId: String,
        pageTitle: String,
        subCourseId: String,
    ) {
        // Named arguments tie each string to the right field of NewCategorySecond, whatever order
        // its parameters are declared in.
        navigateTo(
            navController,
            NewCategorySecond(
                courseId = courseId,
                pageTitle = pageTitle,
                subCourseId = subCourseId,
            ),
        )
    }

    private fun navigateBack(navController: NavController) {
        navController.O000000o00()
    }
}
