/*
 * Makes a StoreViewModel from a StoreRepository and a ContentRepository, each resolved from the
 * Koin scope on every invocation.
 */
package com.selvario.home.di

import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.repository.StoreRepository
import com.selvario.home.ui.store.viewmodel.StoreViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class StoreViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * No SavedStateHandle is requested, and the parameters holder is accepted only to match the
     * function type.
     */
    fun createStoreViewModel(scope: Scope, parameters: ParametersHolder): StoreViewModel {
        val storeRepository = scope.get<StoreRepository>()
        val contentRepository = scope.get<ContentRepository>()
        return StoreViewModel(storeRepository, contentRepository)
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        createStoreViewModel(scope, parameters)
}
