/*
 * Creates a CoursesViewModel whose only dependency, a ContentRepository, is looked up in the Koin
 * scope each time the factory runs.
 */
package com.selvario.home.di

import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.courses.CoursesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CoursesViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * No SavedStateHandle is fetched here, and parameters goes unused.
     */
    fun createCoursesViewModel(scope: Scope, parameters: ParametersHolder): CoursesViewModel {
        val repository = scope.get<ContentRepository>()
        return CoursesViewModel(repository)
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        createCoursesViewModel(scope, parameters)
}
