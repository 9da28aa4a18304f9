/*
 * Acts as a Koin definition function for ChapterWithTestViewModel: invoke forwards to the named
 * create method, which resolves its dependencies from the supplied scope and constructs the
 * ViewModel.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.newsecond.viewmodel.ChapterWithTestViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ChapterWithTestViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    fun createChapterWithTestViewModel(scope: Scope, handle: ParametersHolder): ViewModel {
        // The scope must be able to provide both a ContentRepository and a SavedStateHandle, or
        // resolution fails here.
        val repo = scope.get<ContentRepository>()
        val savedStateHandle = scope.get<SavedStateHandle>()
        return ChapterWithTestViewModel(repo, savedStateHandle)
    }

    override fun invoke(scope: Scope, handle: ParametersHolder): ViewModel =
        createChapterWithTestViewModel(scope, handle)
}
