/*
 * Builds a LiveTestViewModel for Koin, taking a ContentRepository, an ITimer and a
 * SavedStateHandle from the scope passed in.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.common.handler.time.ITimer
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.test.viewmodel.LiveTestViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LiveTestViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
  /**
   * The dependencies are resolved in argument order, so the first missing definition makes
   * scope.get throw; each call makes a new instance.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): LiveTestViewModel =
      LiveTestViewModel(scope.get<ContentRepository>(), scope.get<ITimer>(), scope.get<SavedStateHandle>())
}
