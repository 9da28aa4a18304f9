/*
 * Koin modules that bind each socket manager interface to its desktop class as a single instance;
 * each getter builds a new Module object on every read.
 */
package com.selvario.network.di

import com.selvario.network.socket.LoginSocketManager
import com.selvario.network.socket.SocketManager
import org.koin.core.module.Module
import org.koin.dsl.module

val socketManagerModule: Module
    get() = module {
        single<SocketManager> {
            SocketManagerDesktop()
        }
    }

val loginSocketManagerModule: Module
    get() = module {
        single<LoginSocketManager> {
            LoginSocketManagerDesktop()
        }
    }
