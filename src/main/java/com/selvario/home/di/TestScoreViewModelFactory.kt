/*
 * Builds a TestScoreViewModel from a ContentRepository and a SavedStateHandle resolved out of a
 * Koin scope.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.score.viewmodel.TestScoreViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TestScoreViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * Marked internal, so only code in the same module can call the typed builder directly;
     * elsewhere the public invoke is the entry point and returns the result as a ViewModel.
     */
    internal fun createTestScoreViewModel(scope: Scope, parameter: ParametersHolder): TestScoreViewModel {
        val repository = scope.get<ContentRepository>()
        val savedStateHandler = scope.get<SavedStateHandle>()

        return TestScoreViewModel(repository, savedStateHandler)
    }

    override fun invoke(scope: Scope, parameter: ParametersHolder): ViewModel =
        createTestScoreViewModel(scope, parameter)
}
