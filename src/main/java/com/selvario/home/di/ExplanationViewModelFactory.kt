/*
 * Constructs an ExplanationViewModel for Koin from a single dependency, the SavedStateHandle in
 * the requesting scope; no repository is resolved here.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.ui.test.viewmodel.ExplanationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ExplanationViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    fun createExplanationViewModel(scope: Scope, handle: ParametersHolder): ViewModel {
        val savedStateHandle = scope.get<SavedStateHandle>()

        // The named argument binds the saved state to the constructor's parameter called handle.
        return ExplanationViewModel(
            handle = savedStateHandle
        )
    }

    override fun invoke(scope: Scope, handle: ParametersHolder): ViewModel =
        createExplanationViewModel(scope, handle)
}
