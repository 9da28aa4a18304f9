// Stand-in for KMPNotifier's NotificationPlatformConfiguration (see NotifierManager.kt): only the
// desktop configuration the app builds.
package com.mmk.kmpnotifier.notification.configuration

sealed interface NotificationPlatformConfiguration {
    data class Desktop(
        val showPushNotification: Boolean = true,
        val notificationIconPath: String? = null
    ) : NotificationPlatformConfiguration
}
