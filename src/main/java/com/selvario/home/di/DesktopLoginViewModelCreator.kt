/*
 * Builds a DesktopLoginViewModel for Koin; its only dependency, an AuthRepository, comes from the
 * scope passed in.
 */
package com.selvario.home.di

import androidx.lifecycle.ViewModel
import com.selvario.auth.repository.AuthRepository
import com.selvario.home.ui.desktoplogin.DesktopLoginViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DesktopLoginViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
  /**
   * Each call constructs a new instance, and scope.get throws if no AuthRepository is defined in
   * the scope.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): DesktopLoginViewModel =
      DesktopLoginViewModel(scope.get<AuthRepository>())
}
