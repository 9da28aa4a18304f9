/*
 * Registers a single shared PrefAction, built from the SLocalStoreRepository resolved from Koin.
 */
package com.selvario.constant.di

import com.selvario.constant.PrefAction
import com.selvario.localstorage.SLocalStoreRepository
import org.koin.core.module.Module
import org.koin.dsl.module

val prefModule: Module = module {
    single { PrefAction(get<SLocalStoreRepository>()) }
}
