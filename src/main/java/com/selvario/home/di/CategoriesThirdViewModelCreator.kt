/*
 * Builds a CategoriesThirdViewModel for Koin, taking its ContentRepository and SavedStateHandle
 * from the scope passed in.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.third.viewmodel.CategoriesThirdViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CategoriesThirdViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
  /**
   * Arguments are resolved left to right, so a missing ContentRepository definition makes
   * scope.get throw before SavedStateHandle is requested.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): CategoriesThirdViewModel =
      CategoriesThirdViewModel(scope.get<ContentRepository>(), scope.get<SavedStateHandle>())
}
