/*
 * Builds a ZoomLiveViewModel for Koin; it needs only a SavedStateHandle, which comes from the
 * scope passed in.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.ui.zoom.viewmodel.ZoomLiveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ZoomLiveViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
  /**
   * Each call constructs a new instance, and scope.get throws if the scope cannot supply a
   * SavedStateHandle.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): ZoomLiveViewModel =
      ZoomLiveViewModel(scope.get<SavedStateHandle>())
}
