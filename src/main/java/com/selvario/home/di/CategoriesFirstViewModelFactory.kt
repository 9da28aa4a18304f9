/*
 * Supplies Koin with a CategoriesFirstViewModel: the class implements the (Scope,
 * ParametersHolder) -> ViewModel function type, so an instance can serve directly as a definition
 * lambda.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.first.viewmodel.CategoriesFirstViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CategoriesFirstViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    fun createCategoriesFirstViewModel(scope: Scope, handle: ParametersHolder): ViewModel {
        // Both dependencies are looked up in the caller's scope on every call, so each invocation
        // constructs a new ViewModel.
        val repo = scope.get<ContentRepository>()
        val savedStateHandle = scope.get<SavedStateHandle>()
        return CategoriesFirstViewModel(repo, savedStateHandle)
    }

    override fun invoke(scope: Scope, handle: ParametersHolder): ViewModel =
        createCategoriesFirstViewModel(scope, handle)
}
