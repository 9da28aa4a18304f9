/*
 * Relays each Boolean it is invoked with to the view model through setHasLicense, adding no logic.
 */
package com.midalio.home.dashboard

import com.selvario.home.dashboard.viewmodel.DashboardViewModel

internal class Option1ChangedHandler(
    private val viewModel: DashboardViewModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.setHasLicense(value)
    }
}
