/*
 * Builds a ChapterWiseTestViewModel when Koin invokes it as a definition, pulling a
 * ContentRepository and a SavedStateHandle from the scope it is handed.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.testlist.viewmodel.ChapterWiseTestViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ChapterWiseTestViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    fun createChapterWiseTestViewModel(scope: Scope, handle: ParametersHolder): ViewModel {
        // Resolution happens per call, so the repository and saved state reflect whichever scope
        // requested the ViewModel.
        val repo = scope.get<ContentRepository>()
        val savedStateHandle = scope.get<SavedStateHandle>()
        return ChapterWiseTestViewModel(repo, savedStateHandle)
    }

    override fun invoke(scope: Scope, handle: ParametersHolder): ViewModel =
        createChapterWiseTestViewModel(scope, handle)
}
