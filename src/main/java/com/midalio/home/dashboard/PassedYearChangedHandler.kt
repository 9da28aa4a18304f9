package com.midalio.home.dashboard

import com.selvario.home.dashboard.viewmodel.DashboardViewModel

/** Forwards the passed-year selection to the view model. */
internal class PassedYearChangedHandler(
    private val viewModel: DashboardViewModel,
) : (String) -> Unit {
    /**
     * The status argument is forwarded unchanged as the passed-year value.
     */
    override fun invoke(status: String) {
        viewModel.setEducationStatus(status)
    }
}
