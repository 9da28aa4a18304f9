/*
 * Builds a CategoriesSecondViewModel for Koin, taking a ContentRepository and a SavedStateHandle
 * from the scope passed in.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.second.viewmodel.CategoriesSecondViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CategoriesSecondViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
  /**
   * The narrower return type overrides ViewModel covariantly, so direct callers get the concrete
   * class without a cast; each call makes a new instance.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): CategoriesSecondViewModel =
      CategoriesSecondViewModel(scope.get<ContentRepository>(), scope.get<SavedStateHandle>())
}
