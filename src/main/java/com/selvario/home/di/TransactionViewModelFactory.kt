/*
 * Gives Koin a TransactionViewModel backed by a StoreRepository resolved from the requesting
 * scope; invoke forwards to the create method.
 */
package com.selvario.home.di

import androidx.lifecycle.ViewModel
import com.selvario.home.repository.StoreRepository
import com.selvario.home.ui.transaction.TransactionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TransactionViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    fun createTransactionViewModel(scope: Scope, handle: ParametersHolder): ViewModel {
        // StoreRepository must be resolvable in this scope, since it is the ViewModel's only
        // dependency.
        val repo = scope.get<StoreRepository>()

        return TransactionViewModel(
            repository = repo
        )
    }

    override fun invoke(scope: Scope, handle: ParametersHolder): ViewModel =
        createTransactionViewModel(scope, handle)
}
