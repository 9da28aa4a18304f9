/*
 * Builds a StudyViewModel for Koin from a HomeRepository alone; no SavedStateHandle is resolved,
 * so the scope only needs to supply the repository.
 */
package com.selvario.home.di

import androidx.lifecycle.ViewModel
import com.selvario.home.repository.HomeRepository
import com.selvario.home.ui.study.viewmodel.StudyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class StudyViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    fun createStudyViewModel(scope: Scope, handle: ParametersHolder): ViewModel {
        val homeRepository = scope.get<HomeRepository>()
        return StudyViewModel(homeRepository)
    }

    /**
     * Delegates so that Koin's function-type call and direct calls share one construction path.
     */
    override fun invoke(scope: Scope, handle: ParametersHolder): ViewModel =
        createStudyViewModel(scope, handle)
}
