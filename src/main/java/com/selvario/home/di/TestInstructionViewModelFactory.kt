/*
 * Resolves a ContentRepository and a SavedStateHandle from a Koin scope and hands them to a new
 * TestInstructionViewModel.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.test.viewmodel.TestInstructionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TestInstructionViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * The two constructor arguments are positional, repository first, and parameter is never read.
     */
    fun createTestInstructionViewModel(scope: Scope, parameter: ParametersHolder): TestInstructionViewModel {
        val repository = scope.get<ContentRepository>()
        val savedStateHandler = scope.get<SavedStateHandle>()

        return TestInstructionViewModel(repository, savedStateHandler)
    }

    /**
     * Widening to ViewModel lets the class satisfy the function type it implements.
     */
    override fun invoke(scope: Scope, parameter: ParametersHolder): ViewModel =
        createTestInstructionViewModel(scope, parameter)
}
