/*
 * Gathers the Koin modules from the storage, dispatcher, socket, encryption, timing, preference,
 * exception, network, auth, status, home and video packages into one list. The whole dependency
 * graph can then be loaded in a single step. Two imports are aliased because the auth and home
 * packages both export a value named repositoryModule.
 */
package com.selvario.di

import com.selvario.auth.di.repositoryModule as AuthRepositoryModule
import com.selvario.auth.di.authViewModelModule as loginViewModelModule
import com.selvario.common.encrypter.randomNumberGeneratorModule
import com.selvario.common.encrypter.simpleRModule
import com.selvario.common.handler.exception.getModule as exceptionHandlerModule
import com.selvario.common.handler.time.tickerModule
import com.selvario.constant.di.prefModule
import com.selvario.home.di.repositoryModule as HomeRepositoryModule
import com.selvario.home.di.viewModelModule as homeViewModelModule
import com.selvario.localstorage.di.desktopModule
import com.selvario.network.di.loginSocketManagerModule
import com.selvario.network.di.networkModule
import com.selvario.network.di.socketManagerModule
import com.selvario.status.di.dispatcherModule
import com.selvario.status.di.statusRepositoryModule
import com.selvario.status.di.statusViewModelModule
import com.selvario.video.di.videoViewModelModule
import org.koin.core.module.Module

/**
 * This top-level list is built once, on first access. exceptionHandlerModule() is the only entry
 * created by a function call. Dependencies such as the SLocalStoreRepository needed by prefModule
 * must be defined in a loaded module, or the get call fails at runtime.
 */
val appModules: List<Module> = listOf(
    desktopModule,
    dispatcherModule,
    socketManagerModule,
    loginSocketManagerModule,
    randomNumberGeneratorModule,
    simpleRModule,
    tickerModule,
    prefModule,
    exceptionHandlerModule(),
    networkModule,
    AuthRepositoryModule,
    loginViewModelModule,
    statusRepositoryModule,
    statusViewModelModule,
    HomeRepositoryModule,
    homeViewModelModule,
    videoViewModelModule
)
