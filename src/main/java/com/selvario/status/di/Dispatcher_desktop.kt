package com.selvario.status.di

import com.midalio.OSName
import com.midalio.detectOs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Actual implementation behind the dispatcher registered as "IODispatcher" on desktop.
 */
fun provideDispatcher(): CoroutineDispatcher {
    // macOS gets a different dispatcher than the other desktop systems
    return if (detectOs() == OSName.Mac) Dispatchers.Default else Dispatchers.IO
}
