/*
 * Builds a CategoryWiseLawsViewModel from a ContentRepository and a SavedStateHandle resolved out
 * of a Koin scope; invoke lets the class stand in wherever a function from scope and parameters to
 * ViewModel is expected.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.lawscategory.CategoryWiseLawsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CategoryWiseLawsViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * The parameters holder is never read, so nothing passed at creation reaches the view model.
     */
    fun createCategoryWiseLawsViewModel(scope: Scope, parameters: ParametersHolder): CategoryWiseLawsViewModel {
        val contentRepository = scope.get<ContentRepository>()
        val savedStateHandler = scope.get<SavedStateHandle>()
        return CategoryWiseLawsViewModel(contentRepository, savedStateHandler)
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        createCategoryWiseLawsViewModel(scope, parameters)
}
