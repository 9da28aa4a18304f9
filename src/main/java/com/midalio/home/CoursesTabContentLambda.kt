/*
 * Shows the courses screen as a destination, marks index 3 as selected in the shared state, and
 * passes the two-string course selection callback through unchanged.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry

/**
 * Extracted lambda for CoursesTabContent.
 */
class CoursesTabContentLambda(
    private val onPairSubmitted: (String, String) -> Unit,
    private val selectedIndex: MutableIntState,
) {
    @Composable
    fun CoursesTabContent(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // This is written on every composition of the destination, so the bottom bar re-marks it
        // each time it is shown.
        selectedIndex.intValue = 3
        com.midalio.home.courses.CoursesScreen(
            onCourseSelect = onPairSubmitted,
        )
    }

}
