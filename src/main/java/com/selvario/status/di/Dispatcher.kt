/*
 * Registers one CoroutineDispatcher under the IODispatcher qualifier, which Koin builds once on
 * first use through provideDispatcher.
 */
package com.selvario.status.di

import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.qualifier.named
import org.koin.dsl.module

val dispatcherModule = module {
    single<CoroutineDispatcher>(named("IODispatcher")) { provideDispatcher() }
}
