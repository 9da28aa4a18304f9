/*
 * Builds a NewCategoryFirstViewModel for Koin, taking an SLocalStoreRepository and a
 * SavedStateHandle from the scope passed in.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.ui.categories.first.viewmodel.NewCategoryFirstViewModel
import com.selvario.localstorage.SLocalStoreRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NewCategoryFirstViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
  /**
   * Unlike the other category creators, it passes local storage rather than a ContentRepository;
   * scope.get throws if either definition is missing.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): NewCategoryFirstViewModel =
      NewCategoryFirstViewModel(scope.get<SLocalStoreRepository>(), scope.get<SavedStateHandle>())
}
