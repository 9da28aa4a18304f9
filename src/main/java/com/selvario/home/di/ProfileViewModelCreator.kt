/*
 * Builds a ProfileViewModel for Koin, taking an SLocalStoreRepository, a HomeRepository and a
 * SavedStateHandle from the scope passed in.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.HomeRepository
import com.selvario.home.ui.profile.viewmodel.ProfileViewModel
import com.selvario.localstorage.SLocalStoreRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ProfileViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
  /**
   * The arguments are resolved left to right and must match the constructor's parameter order;
   * each call constructs a new instance.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): ProfileViewModel = ProfileViewModel(scope.get<SLocalStoreRepository>(), scope.get<HomeRepository>(), scope.get<SavedStateHandle>())
}
