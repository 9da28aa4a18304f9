/*
 * Creates a DescriptionViewModel from a StoreRepository, a ContentRepository and a
 * SavedStateHandle taken from a Koin scope; invoke forwards to the typed builder so the class can
 * act as a plain definition function.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.repository.StoreRepository
import com.selvario.home.ui.description.viewmodel.DescriptionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DescriptionViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * Parameters are ignored; the SavedStateHandle is requested from the scope, not read from the
     * holder.
     */
    fun createDescriptionViewModel(scope: Scope, parameters: ParametersHolder): DescriptionViewModel {
        val storeRepository = scope.get<StoreRepository>()
        val contentRepository = scope.get<ContentRepository>()
        val savedStateHandle = scope.get<SavedStateHandle>()
        return DescriptionViewModel(storeRepository, contentRepository, savedStateHandle)
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        createDescriptionViewModel(scope, parameters)
}
