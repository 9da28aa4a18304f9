/*
 * Creates a PoliciesViewModel from a HomeRepository and a SavedStateHandle resolved in the given
 * Koin scope.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.HomeRepository
import com.selvario.home.ui.policies.PoliciesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PoliciesViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * The holder argument is never consulted, so any values supplied through it at creation are
     * dropped.
     */
    fun createPoliciesViewModel(scope: Scope, parameters: ParametersHolder): PoliciesViewModel {
        val homeRepository = scope.get<HomeRepository>()
        val savedStateHandle = scope.get<SavedStateHandle>()

        return PoliciesViewModel(homeRepository, savedStateHandle)
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        createPoliciesViewModel(scope, parameters)
}
