// Stand-in for KMPNotifier's NotifierManager (com.mmk.kmpnotifier, a Kotlin Multiplatform push and
// local notification library that no Maven registry here serves). Only the members the app calls:
// initialize, getPushNotifier, addListener and Listener. Desktop has no push service, so the push
// notifier keeps its topics in memory and has no token; notifications are shown through the
// system tray where the desktop has one.
package com.mmk.kmpnotifier.notification

import com.mmk.kmpnotifier.notification.configuration.NotificationPlatformConfiguration
import java.awt.SystemTray
import java.awt.Toolkit
import java.awt.TrayIcon
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

object NotifierManager {
    private var configuration: NotificationPlatformConfiguration.Desktop? = null
    private val listeners = CopyOnWriteArrayList<Listener>()
    private var trayIcon: TrayIcon? = null

    fun initialize(configuration: NotificationPlatformConfiguration) {
        this.configuration = configuration as? NotificationPlatformConfiguration.Desktop
    }

    fun getPushNotifier(): PushNotifier = PushNotifier

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    /** Receives the notifier's events; the app's listener overrides none. */
    interface Listener

    /** Shows a desktop notification, if initialized with showPushNotification and a tray exists. */
    internal fun notify(title: String, body: String) {
        val config = configuration ?: return
        if (!config.showPushNotification || !SystemTray.isSupported()) return
        val icon = trayIcon ?: TrayIcon(
            Toolkit.getDefaultToolkit().getImage(config.notificationIconPath?.takeIf { File(it).exists() } ?: ""),
            title
        ).also {
            it.isImageAutoSize = true
            SystemTray.getSystemTray().add(it)
            trayIcon = it
        }
        icon.displayMessage(title, body, TrayIcon.MessageType.INFO)
    }
}
