/*
 * Registers the desktop file-backed store as the single SLocalStoreRepository for Koin injection.
 */
package com.selvario.localstorage.di

import com.selvario.localstorage.SLocalStoreRepository

import org.koin.dsl.module

val desktopModule = module {
    single<SLocalStoreRepository> { DesktopLocalStoreRepository() }
}
