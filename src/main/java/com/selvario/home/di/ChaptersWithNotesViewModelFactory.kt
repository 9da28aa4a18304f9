/*
 * Creates a ChaptersWithNotesViewModel whenever Koin calls this factory, combining a
 * ContentRepository and a SavedStateHandle taken from the requesting scope.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.newsecond.viewmodel.ChaptersWithNotesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ChaptersWithNotesViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    fun createChaptersWithNotesViewModel(scope: Scope, handle: ParametersHolder): ViewModel {
        val repo = scope.get<ContentRepository>()
        val savedStateHandle = scope.get<SavedStateHandle>()
        return ChaptersWithNotesViewModel(repo, savedStateHandle)
    }

    /**
     * Koin calls this entry point; keeping creation in a named method lets it be called directly
     * without going through the function-type interface.
     */
    override fun invoke(scope: Scope, handle: ParametersHolder): ViewModel =
        createChaptersWithNotesViewModel(scope, handle)
}
