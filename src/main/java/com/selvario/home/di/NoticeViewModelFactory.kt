/*
 * Supplies Koin with a NoticeViewModel that depends only on the SavedStateHandle resolved from the
 * scope passed to invoke.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.ui.notice.NoticeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NoticeViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    fun createNoticeViewModel(scope: Scope, handle: ParametersHolder): ViewModel {
        val savedStateHandle = scope.get<SavedStateHandle>()

        // The saved state goes to the constructor's parameter named handle.
        return NoticeViewModel(
            handle = savedStateHandle
        )
    }

    override fun invoke(scope: Scope, handle: ParametersHolder): ViewModel =
        createNoticeViewModel(scope, handle)
}
