package com.selvario.constant

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * True while a screen-capture tool is running (checked once a second on macOS by the main window).
 */
val screenCaptureActive = MutableStateFlow(false)
