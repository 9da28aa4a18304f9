/*
 * Declares two Koin modules, each registering one singleton, RandomNumberGenerator or SimpleR;
 * with createdAtStart false, each instance is built on first request.
 */
package com.selvario.common.encrypter

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val randomNumberGeneratorModule = module(createdAtStart = false) {
    defineRandomNumberGeneratorModule(module = this)
}

val simpleRModule = module(createdAtStart = false) {
    defineSimpleRModule(module = this)
}

private fun defineRandomNumberGeneratorModule(module: Module) {
    module.singleOf(::RandomNumberGenerator)
}

private fun defineSimpleRModule(module: Module) {
    module.singleOf(::SimpleR)
}
