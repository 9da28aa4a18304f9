/*
 * Builds a NoticeListViewModel for Koin, pairing a HomeRepository with the SavedStateHandle from
 * the requesting scope each time it is invoked.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.HomeRepository
import com.selvario.home.ui.noticelist.NoticeListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NoticeListViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    fun createNoticeListViewModel(scope: Scope, handle: ParametersHolder): ViewModel {
        // Unlike the content factories, this one depends on HomeRepository, so that type must be
        // available in the scope.
        val homeRepository = scope.get<HomeRepository>()
        val savedStateHandle = scope.get<SavedStateHandle>()
        return NoticeListViewModel(homeRepository, savedStateHandle)
    }

    override fun invoke(scope: Scope, handle: ParametersHolder): ViewModel =
        createNoticeListViewModel(scope, handle)
}
