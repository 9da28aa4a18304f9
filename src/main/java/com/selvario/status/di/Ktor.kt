/*
 * Koin modules for the status layer: the repository is one shared singleton, and each view model
 * is created through Koin's viewModel factory.
 */
package com.selvario.status.di

import com.selvario.network.di.authQualifier
import com.selvario.status.StatusRepository
import com.selvario.status.StatusViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val statusRepositoryModule = module {
    // The named lookup only resolves if dispatcherModule is loaded too, and the first argument
    // needs a binding under authQualifier.
    single { StatusRepository(get(authQualifier), get(), get(named("IODispatcher"))) }
}

val statusViewModelModule = module {
    viewModel { StatusViewModel(get(), get()) }
}
