/*
 * Starts the global Koin context with appModules; a second initKoin call fails, because startKoin
 * allows only one running context.
 */
package com.midalio.di

import com.selvario.di.appModules
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin

fun initKoin() {
    startKoin { configureApp() }
}

private fun KoinApplication.configureApp() {
    modules(appModules)
}
