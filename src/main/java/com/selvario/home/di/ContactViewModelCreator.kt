/*
 * Builds a ContactViewModel for Koin; its only dependency, a ContentRepository, comes from the
 * scope passed in.
 */
package com.selvario.home.di

import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.contact.ContactViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContactViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
  /**
   * Each call constructs a new instance, and scope.get throws if no ContentRepository is defined.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): ContactViewModel =
      ContactViewModel(scope.get<ContentRepository>())
}
