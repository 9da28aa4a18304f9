/*
 * Creates a TestListViewModel from a ContentRepository and a SavedStateHandle obtained from the
 * given Koin scope; invoke simply delegates to the typed builder.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.testlist.viewmodel.TestListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TestListViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * Nothing is read from parameter, so callers cannot pass extra creation data through this
     * path.
     */
    fun createTestListViewModel(scope: Scope, parameter: ParametersHolder): TestListViewModel {
        val repository = scope.get<ContentRepository>()
        val savedStateHandler = scope.get<SavedStateHandle>()

        return TestListViewModel(repository, savedStateHandler)
    }

    override fun invoke(scope: Scope, parameter: ParametersHolder): ViewModel =
        createTestListViewModel(scope, parameter)
}
