/*
 * Gives Koin a FullPhotoViewModel built only from the SavedStateHandle found in the calling scope;
 * invoke forwards to the create method.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.ui.fullphoto.FullPhotoViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FullPhotoViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    fun createFullPhotoViewModel(scope: Scope, handle: ParametersHolder): ViewModel {
        val savedStateHandle = scope.get<SavedStateHandle>()

        // Passed by name to match the ViewModel's savedStateHandle parameter.
        return FullPhotoViewModel(
            savedStateHandle = savedStateHandle
        )
    }

    override fun invoke(scope: Scope, handle: ParametersHolder): ViewModel =
        createFullPhotoViewModel(scope, handle)
}
