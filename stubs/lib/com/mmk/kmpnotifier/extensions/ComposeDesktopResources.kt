// Stand-in for KMPNotifier's composeDesktopResourcesPath() (see ../notification/NotifierManager.kt):
// the Compose desktop resources folder of a packaged app, null when the app is not packaged.
package com.mmk.kmpnotifier.extensions

fun composeDesktopResourcesPath(): String? = System.getProperty("compose.application.resources.dir")
