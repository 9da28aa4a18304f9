/*
 * Builds a CompleteSetViewModel for Koin, taking a ContentRepository and a SavedStateHandle from
 * the scope passed in.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.testlist.viewmodel.CompleteSetViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CompleteSetViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
  /**
   * Each call constructs a new instance; scope.get throws if either dependency has no definition
   * in the scope.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): CompleteSetViewModel =
      CompleteSetViewModel(scope.get<ContentRepository>(), scope.get<SavedStateHandle>())
}
