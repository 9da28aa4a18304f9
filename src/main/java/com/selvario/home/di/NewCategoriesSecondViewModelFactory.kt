/*
 * Serves as the Koin definition for NewCategoriesSecondViewModel, fetching a ContentRepository and
 * a SavedStateHandle from the scope on each call and passing both to the constructor.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.newsecond.viewmodel.NewCategoriesSecondViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NewCategoriesSecondViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    fun createNewCategoriesSecondViewModel(scope: Scope, handle: ParametersHolder): ViewModel {
        val repo = scope.get<ContentRepository>()
        val savedStateHandle = scope.get<SavedStateHandle>()
        // Repository comes first, then saved state, following the constructor's positional order.
        return NewCategoriesSecondViewModel(repo, savedStateHandle)
    }

    override fun invoke(scope: Scope, handle: ParametersHolder): ViewModel =
        createNewCategoriesSecondViewModel(scope, handle)
}
