package com.midalio.home.dashboard

import com.selvario.home.dashboard.viewmodel.DashboardViewModel

/** Forwards the university selection to the view model. */
internal class UniversityChangedHandler(
    private val viewModel: DashboardViewModel,
) : (String) -> Unit {
    /**
     * Passes the id through unchanged; nothing is validated or trimmed here.
     */
    override fun invoke(universityId: String) {
        viewModel.setUniversity(universityId)
    }
}
