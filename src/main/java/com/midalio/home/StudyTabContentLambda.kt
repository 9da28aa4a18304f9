/*
 * Shows the study screen as a destination, marks index 1 as selected, and passes the three-string
 * sub-course callback through.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry

/**
 * Extracted lambda for StudyTabContent.
 */
class StudyTabContentLambda(
    private val onTripleSelected: (String, String, String) -> Unit,
    private val selectedIndex: MutableIntState,
) {
    @Composable
    fun StudyTabContent(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // This is set on each composition, so the highlighted icon follows whichever destination
        // is currently displayed.
        selectedIndex.intValue = 1
        com.midalio.home.study.StudyScreen(
            onSubCourseClick = onTripleSelected,
        )
    }

}
