/*
 * Koin module that registers one shared ExceptionHandler, returned by getModule.
 */
package com.selvario.common.handler.exception

import org.koin.core.module.Module
import org.koin.dsl.module

private val module = module {
    single { ExceptionHandler() }
}

fun getModule(): Module = module
