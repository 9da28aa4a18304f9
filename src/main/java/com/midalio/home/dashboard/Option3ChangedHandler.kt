/*
 * Relays each Boolean it is invoked with to the view model through setIsEnrolled, adding no logic.
 */
package com.midalio.home.dashboard

import com.selvario.home.dashboard.viewmodel.DashboardViewModel

internal class Option3ChangedHandler(
    private val viewModel: DashboardViewModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.setIsEnrolled(value)
    }
}
