/*
 * Koin module that serves one shared Timer wherever ITimer is requested.
 */
package com.selvario.common.handler.time

import org.koin.dsl.module

val tickerModule = module {
    single<ITimer> { Timer() }
}
