/*
 * Builds a Koin module that registers VideoViewModel and NewVideoViewModel, with Koin filling
 * their constructor arguments from its other definitions.
 */
package com.selvario.video.di

import com.selvario.video.viewmodel.NewVideoViewModel
import com.selvario.video.viewmodel.VideoViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val videoViewModelModule = module {
    defineVideoViewModels(this)
}

private fun defineVideoViewModels(module: Module) {
    module.apply {
        viewModelOf(::VideoViewModel)
        viewModelOf(::NewVideoViewModel)
    }
}
