/*
 * Produces a ChapterWithVideosViewModel for Koin; because the class is a function type, invoke
 * simply delegates to the create method that resolves dependencies and builds the instance.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.newsecond.viewmodel.ChapterWithVideosViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ChapterWithVideosViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    fun createChapterWithVideosViewModel(scope: Scope, handle: ParametersHolder): ViewModel {
        val repo = scope.get<ContentRepository>()
        val savedStateHandle = scope.get<SavedStateHandle>()
        // Arguments are passed positionally, repository first, matching the ViewModel
        // constructor's order.
        return ChapterWithVideosViewModel(repo, savedStateHandle)
    }

    override fun invoke(scope: Scope, handle: ParametersHolder): ViewModel =
        createChapterWithVideosViewModel(scope, handle)
}
