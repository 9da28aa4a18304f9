/*
 * Relays each Boolean it is invoked with to the view model through setHasCertificate, adding no
 * logic.
 */
package com.midalio.home.dashboard

import com.selvario.home.dashboard.viewmodel.DashboardViewModel

internal class Option2ChangedHandler(
    private val viewModel: DashboardViewModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.setHasCertificate(value)
    }
}
