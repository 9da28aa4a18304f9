/*
 * Resolves a ContentRepository and a SavedStateHandle from the given Koin scope and passes them,
 * in that order, to a new ChapterTestViewModel.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.test.viewmodel.ChapterTestViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ChapterTestViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    fun createChapterTestViewModel(scope: Scope, parameter: ParametersHolder): ChapterTestViewModel {
        val repository = scope.get<ContentRepository>()
        val savedStateHandler = scope.get<SavedStateHandle>()

        return ChapterTestViewModel(repository, savedStateHandler)
    }

    /**
     * Returns the typed result widened to ViewModel, so the class fits the function type it
     * implements.
     */
    override fun invoke(scope: Scope, parameter: ParametersHolder): ViewModel =
        createChapterTestViewModel(scope, parameter)
}
