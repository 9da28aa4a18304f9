/*
 * Collects the repository's courses flow, handing each emitted status to CoursesStatusCollector.
 */
package com.selvario.home.dashboard.viewmodel

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.runSuspend(viewModel: DashboardViewModel) {
    viewModel.contentRepository.getCoursesList().collect(
        CoursesStatusCollector(viewModel)
    )
}
