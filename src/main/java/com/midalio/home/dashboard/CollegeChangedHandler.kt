package com.midalio.home.dashboard

import com.selvario.home.dashboard.viewmodel.DashboardViewModel

/** Forwards the college selection from the dashboard dropdown to the view model. */
internal class CollegeChangedHandler(
    private val viewModel: DashboardViewModel,
) : (String) -> Unit {
    /**
     * The selected college string goes through as-is, with no filtering here.
     */
    override fun invoke(college: String) {
        viewModel.setInstitution(college)
    }
}
