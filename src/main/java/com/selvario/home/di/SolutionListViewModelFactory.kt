/*
 * Creates a SolutionListViewModel for Koin, resolving a ContentRepository and a SavedStateHandle
 * from the caller's scope and passing them positionally to the constructor.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.solutionlist.viewmodel.SolutionListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SolutionListViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    fun createSolutionListViewModel(scope: Scope, handle: ParametersHolder): ViewModel {
        val repo = scope.get<ContentRepository>()
        val savedStateHandle = scope.get<SavedStateHandle>()
        return SolutionListViewModel(repo, savedStateHandle)
    }

    /**
     * Koin calls this through the function type; it delegates so that a fresh ViewModel is built
     * per request.
     */
    override fun invoke(scope: Scope, handle: ParametersHolder): ViewModel =
        createSolutionListViewModel(scope, handle)
}
