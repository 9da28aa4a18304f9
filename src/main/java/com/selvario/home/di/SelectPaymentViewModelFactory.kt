/*
 * Builds a SelectPaymentViewModel from a StoreRepository and a SavedStateHandle pulled from the
 * Koin scope; invoke forwards to the typed builder.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.StoreRepository
import com.selvario.home.ui.payment.viewmodel.SelectPaymentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SelectPaymentViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * Both lookups use scope.get, which fails rather than yielding null when a type has no
     * definition; parameter is unused.
     */
    fun createSelectPaymentViewModel(scope: Scope, parameter: ParametersHolder): SelectPaymentViewModel {
        val repository = scope.get<StoreRepository>()
        val savedStateHandler = scope.get<SavedStateHandle>()

        return SelectPaymentViewModel(repository, savedStateHandler)
    }

    override fun invoke(scope: Scope, parameter: ParametersHolder): ViewModel =
        createSelectPaymentViewModel(scope, parameter)
}
