/*
 * Produces a SolutionViewModel for Koin from the SavedStateHandle alone, resolved from whichever
 * scope invokes the factory.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.ui.solution.viewmodel.SolutionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SolutionViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    fun createSolutionViewModel(scope: Scope, handle: ParametersHolder): ViewModel {
        val savedStateHandle = scope.get<SavedStateHandle>()
        // A single positional argument, because the constructor needs only the saved state.
        return SolutionViewModel(savedStateHandle)
    }

    override fun invoke(scope: Scope, handle: ParametersHolder): ViewModel =
        createSolutionViewModel(scope, handle)
}
