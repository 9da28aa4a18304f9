/*
 * Produces a LawsViewModel whose single dependency, a ContentRepository, comes from the supplied
 * Koin scope.
 */
package com.selvario.home.di

import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.laws.LawsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LawsViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    fun createLawsViewModel(scope: Scope, parameters: ParametersHolder): LawsViewModel {
        val contentRepository = scope.get<ContentRepository>()
        return LawsViewModel(contentRepository)
    }

    /**
     * The ViewModel return type matches the implemented function type; the parameters holder is
     * passed along but unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        createLawsViewModel(scope, parameters)
}
