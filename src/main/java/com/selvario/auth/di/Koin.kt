/*
 * Registers the auth feature with Koin: two public modules hand off to private helpers that add
 * the auth repositories as singletons and the screen view models built on them. Because both
 * repositories are single definitions, every view model here shares one AuthRepository. Modules
 * that provide the HttpClients, dispatcher, socket manager, storage, timer and PrefAction must be
 * loaded too, or Koin fails when a definition is first resolved.
 */
package com.selvario.auth.di

import androidx.lifecycle.SavedStateHandle
import com.selvario.auth.createpassword.viewmodel.CreatePasswordViewModel
import com.selvario.auth.login.viewmodel.NumberCheckViewModel
import com.selvario.auth.otp.action.login.viewmodel.LoginViewModel
import com.selvario.auth.otp.viewmodel.OTPViewModel
import com.selvario.auth.repository.AuthLiveRepository
import com.selvario.auth.repository.AuthRepository
import com.selvario.auth.signup.viewmodel.SignUpViewModel
import com.selvario.common.handler.exception.ExceptionHandler
import com.selvario.common.handler.time.ITimer
import com.selvario.constant.PrefAction
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.network.di.authQualifier
import com.selvario.network.di.nonAuthQualifier
import com.selvario.network.socket.LoginSocketManager
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val repositoryModule = module {
    registerRepositories(this)
}

val authViewModelModule = module {
    registerAuthViewModels(this)
}

/**
 * Definitions go through the module argument instead of the receiver; callers pass this, so both
 * are the same module.
 */
private fun Module.registerRepositories(module: Module) {
    // The two HttpClient lookups differ only by qualifier, so swapping them still compiles but
    // sends calls through the wrong client; the dispatcher name must match its definition exactly.
    module.single {
        AuthRepository(
            apiClient = get<HttpClient>(authQualifier),
            localStoreRepository = get<SLocalStoreRepository>(),
            nonAuthClient = get<HttpClient>(nonAuthQualifier),
            ioDispatcher = get<CoroutineDispatcher>(named("IODispatcher")),
            exceptionHandler = get<ExceptionHandler>()
        )
    }
    module.single {
        AuthLiveRepository(
            socketManager = get<LoginSocketManager>(),
            ioDispatcher = get<CoroutineDispatcher>(named("IODispatcher"))
        )
    }
}

private fun Module.registerAuthViewModels(module: Module) {
    module.viewModel {
        NumberCheckViewModel(
            loginSocketManager = get<LoginSocketManager>(),
            authRepository = get<AuthRepository>(),
            livePresenceRepository = get<AuthLiveRepository>(),
            prefAction = get<PrefAction>()
        )
    }

    // Koin's viewModel definitions can resolve SavedStateHandle from the owning screen.
    module.viewModel {
        OTPViewModel(get<AuthRepository>(), get<ITimer>(), get<SavedStateHandle>())
    }
    module.viewModel {
        LoginViewModel(get<AuthRepository>(), get<PrefAction>(), get<SavedStateHandle>())
    }
    module.viewModel {
        SignUpViewModel(get<AuthRepository>(), get<PrefAction>(), get<SavedStateHandle>())
    }
    // factory builds a new instance on every resolution, while viewModel definitions are kept per
    // ViewModelStoreOwner.
    module.factory {
        CreatePasswordViewModel(get<AuthRepository>(), get<SavedStateHandle>())
    }
}
