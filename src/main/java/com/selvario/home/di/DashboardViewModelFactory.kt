/*
 * Assembles a DashboardViewModel from five dependencies, all resolved from the supplied Koin
 * scope: SLocalStoreRepository, HomeRepository, ContentRepository, HomeZoomLiveRepository and
 * PrefAction; invoke forwards straight to the typed builder.
 */
package com.selvario.home.di

import androidx.lifecycle.ViewModel
import com.selvario.constant.PrefAction
import com.selvario.home.dashboard.viewmodel.DashboardViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.repository.HomeRepository
import com.selvario.home.repository.HomeZoomLiveRepository
import com.selvario.localstorage.SLocalStoreRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DashboardViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * The scope.get calls run top to bottom, so the first type with no definition in the scope
     * raises Koin's resolution error before the later ones are looked up.
     */
    fun createDashboardViewModel(scope: Scope, parameters: ParametersHolder): DashboardViewModel {
        val sLocalStoreRepository = scope.get<SLocalStoreRepository>()
        val homeRepository = scope.get<HomeRepository>()
        val contentRepository = scope.get<ContentRepository>()
        val homeZoomLiveRepository = scope.get<HomeZoomLiveRepository>()
        val prefAction = scope.get<PrefAction>()
        // Arguments are passed positionally, in the order DashboardViewModel's constructor expects
        // them.
        return DashboardViewModel(
            sLocalStoreRepository,
            homeRepository,
            contentRepository,
            homeZoomLiveRepository,
            prefAction
        )
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        createDashboardViewModel(scope, parameters)
}
