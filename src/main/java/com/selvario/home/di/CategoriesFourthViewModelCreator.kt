/*
 * Builds a CategoriesFourthViewModel for Koin, taking its ContentRepository and SavedStateHandle
 * from the scope passed in.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.fourth.viewmodel.CategoriesFourthViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CategoriesFourthViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
  /**
   * Each call constructs a new instance; scope.get throws if the scope has no definition for
   * either requested type.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): CategoriesFourthViewModel =
      CategoriesFourthViewModel(scope.get<ContentRepository>(), scope.get<SavedStateHandle>())
}
