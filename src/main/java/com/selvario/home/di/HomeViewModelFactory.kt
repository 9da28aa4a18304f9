/*
 * Builds a HomeViewModel from a SocketManager and an SLocalStoreRepository, both looked up in the
 * Koin scope passed to invoke.
 */
package com.selvario.home.di

import androidx.lifecycle.ViewModel
import com.selvario.home.viewmodel.HomeViewModel
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.network.socket.SocketManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HomeViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * Resolution happens on every call, and a missing definition for either type makes scope.get
     * throw instead of returning null.
     */
    fun createHomeViewModel(scope: Scope, parameters: ParametersHolder): HomeViewModel {
        val socketManager = scope.get<SocketManager>()
        val sLocalStoreRepository = scope.get<SLocalStoreRepository>()
        return HomeViewModel(socketManager, sLocalStoreRepository)
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        createHomeViewModel(scope, parameters)
}
