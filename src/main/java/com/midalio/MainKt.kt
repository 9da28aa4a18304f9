/*
 * Starts the desktop app: it takes a lock file in the temp directory to stop a second launch,
 * shows a Swing splash window, sets up Koin and notifications, then opens the Compose window. The
 * splash JWindow is created in main and handed to AppWindow, which disposes it once a start
 * coroutine has run. Two MutableState values made in the application block pick the window
 * content: status selects the virtual-machine warning, and flag switches from the downloading
 * screen to App. DownloadingScreen and VMDetectedScreen are stateless layouts drawn by AppWindow.
 */
@file:JvmName("MainKt")

package com.midalio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.only_icon
import astra.composeapp.generated.resources.presentation_logo_vertical
import norderio.videoplayer.util.LocalWindowState
import com.midalio.di.initKoin
import com.mmk.kmpnotifier.extensions.composeDesktopResourcesPath
import com.mmk.kmpnotifier.notification.NotifierManager
import com.mmk.kmpnotifier.notification.configuration.NotificationPlatformConfiguration
import com.selvario.common.desktop.ScreenshotManager
import com.selvario.common.desktop.detectCaptureTool
import com.selvario.common.utils.openKcefBundleDirectory
import com.selvario.components.image.SImageView
import com.selvario.components.text.STextView
import com.selvario.constant.screenCaptureActive
import com.selvario.status.di.provideDispatcher
import io.github.vinceglb.filekit.FileKit
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Image
import java.awt.Toolkit
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileLock
import javax.swing.BorderFactory
import javax.swing.ImageIcon
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JWindow
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.painterResource

/**
 * Centered logo, spinner and two notices shown by AppWindow while flag is still false. The
 * CircularProgressIndicator is given no progress value, so it spins indefinitely rather than
 * filling up.
 */
@Composable
fun DownloadingScreen(progress: Float) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            SImageView(
                painter = painterResource(Res.drawable.presentation_logo_vertical),
                modifier = Modifier.width(200.dp),
                contentScale = ContentScale.Fit
            )

            Spacer(modifier = Modifier.height(32.dp))

            CircularProgressIndicator(modifier = Modifier.size(40.dp))

            Spacer(modifier = Modifier.height(32.dp))
            STextView(
                s = "Downloading required fonts for PDF.\nPlease be in stable Internet Connection"
            )

            Spacer(modifier = Modifier.height(8.dp))

            STextView(
                s = "To play Video, please install VLC as well."
            )
        }
    }
}

/**
 * Full-screen warning drawn by AppWindow when the first value of status is true; environment is
 * the second value of that pair, shown as is after "Environment:". The layout has no button or
 * other action, so the window stays on this screen.
 */
@Composable
fun VMDetectedScreen(environment: String) {
    Box(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Icon(
                imageVector = Icons.Filled.Warning,
                contentDescription = "Warning",
                modifier = Modifier.size(80.dp),
                tint = MaterialTheme.colorScheme.error
            )

            Spacer(modifier = Modifier.height(24.dp))
            STextView(
                "Virtual Machine Detected",
                style = MaterialTheme.typography.headlineMedium,
                color = MaterialTheme.colorScheme.error
            )

            Spacer(modifier = Modifier.height(8.dp))
            STextView(
                "Environment: $environment", style = MaterialTheme.typography.bodyLarge
            )

            Spacer(modifier = Modifier.height(24.dp))

            STextView(
                "This application cannot run in a virtualized environment for security reasons. Please restart on physical hardware.",
                style = MaterialTheme.typography.bodyMedium,
                align = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(32.dp))

        }
    }
}



/**
 * Runs startup in a fixed order: lock file, splash, Koin, notifier, then the Compose application,
 * which blocks until the app exits.
 */
fun main() {
    // Single-instance guard: a second launch exits while the lock file is held.
    val lockFile = File(System.getProperty("java.io.tmpdir"), "SampleDeskVendor.lock")
    var fileLock: FileLock? = null
    try {
        // A FileKit init failure is only printed, and startup goes on.
        FileKit.init("SampleDeskVendor")
    } catch (e: Exception) {
        e.printStackTrace()
    }
    try {
        val raf = RandomAccessFile(lockFile, "rw")
        // tryLock returns null when another process already holds the lock, and the new launch
        // then ends with status 0 before any window appears.
        fileLock = raf.channel.tryLock()
        if (fileLock == null) {
            // Another instance is already running
            exitProcess(0)
        }
        // The hook runs on every normal JVM shutdown, including exitProcess calls, so the lock is
        // released and the file deleted even after the Ctrl+Shift+Q exit.
        Runtime.getRuntime().addShutdownHook(Thread {
            try {
                fileLock?.release()
                raf.close()
                lockFile.delete()
            } catch (_: Exception) {}
        })
    } catch (_: Exception) {
        // If lock setup fails, continue anyway
    }

    // Splash screen shown while the app starts
    val splashWindow = JWindow()
    try {
        val iconUrl = Thread.currentThread().contextClassLoader.getResource("trinity.jpg")
        if (iconUrl != null) {
            val originalIcon = ImageIcon(iconUrl)
            val image = originalIcon.image
            // 176 is the space left inside the 256 px splash after two 40 px borders.
            val maxSide = 176
            val iconWidth = originalIcon.iconWidth
            val iconHeight = originalIcon.iconHeight
            // Fit the longer side to maxSide, keeping the aspect ratio
            val (width, height) = if (iconWidth > iconHeight) {
                // Integer division truncates; a 400x200 image becomes 176x88, and a 200x400 image
                // takes the else branch and becomes 88x176.
                maxSide to maxSide * iconHeight / iconWidth
            } else {
                maxSide * iconWidth / iconHeight to maxSide
            }
            val scaled = image.getScaledInstance(width, height, Image.SCALE_SMOOTH)
            val scaledIcon = ImageIcon(scaled)
            val panel = JPanel(BorderLayout()).apply {
                background = Color.WHITE
                border = BorderFactory.createEmptyBorder(40, 40, 40, 40)
                add(JLabel("", scaledIcon, JLabel.CENTER), BorderLayout.CENTER)
            }
            splashWindow.contentPane.add(panel)
            // 256 minus 40 on each side leaves exactly the 176 px box the image was scaled to.
            splashWindow.setSize(256, 256)
            splashWindow.setLocationRelativeTo(null)
            splashWindow.isVisible = true
        } else {
            // Fallback: simple splash if logo not found
            val panel = JPanel(BorderLayout()).apply {
                background = Color.WHITE
                border = BorderFactory.createEmptyBorder(40, 40, 40, 40)
                add(JLabel("Sample Desk", JLabel.CENTER), BorderLayout.CENTER)
            }
            splashWindow.contentPane.add(panel)
            splashWindow.setSize(400, 150)
            splashWindow.setLocationRelativeTo(null)
            splashWindow.isVisible = true
        }
    } catch (_: Exception) {
        // Splash must never crash the app
    }

    initKoin()

    try {
        NotifierManager.initialize(
            NotificationPlatformConfiguration.Desktop(
                showPushNotification = true,
                notificationIconPath = composeDesktopResourcesPath() + File.separator + "ic_notification.png"
            )
        )
    } catch (e: Exception) {
        // A notifier failure propagates out of main, so the application block is never reached.
        throw e
    }

    try {
        application {
            // Starts false so DownloadingScreen is the first content; the effect below sets it
            // true on the IO dispatcher after the first composition.
            val flag = remember { mutableStateOf(false) }
            // Pair of (show the VM warning, environment text); it starts as false with an empty
            // text, so the warning is not shown.
            val status = remember { mutableStateOf(false to "") }

            LaunchedEffect(Unit) {
                withContext(Dispatchers.IO) {
                    flag.value = true
                }
            }


            // The window opens maximized; 1260x980 dp is the size it takes when it is not
            // maximized.
            val windowState = rememberWindowState(
                placement = WindowPlacement.Maximized, width = 1260.dp, height = 980.dp
            )

            val screenSize = Toolkit.getDefaultToolkit().screenSize

            // AppWindow reads this state back through LocalWindowState.current instead of taking
            // it as a parameter.
            CompositionLocalProvider(LocalWindowState provides windowState) {
                AppWindow(this@application, splashWindow, flag, status)
            }
        }
    } catch (e: Exception) {
        throw e
    }
}

@Composable
private fun ApplicationScope.AppWindow(
    scope: ApplicationScope,
    splash: JWindow,
    flag: MutableState<Boolean>,
    status: MutableState<Pair<Boolean, String>>
) {
    val windowState = LocalWindowState.current
    val lockedIcon = painterResource(Res.drawable.only_icon)
    Window(

        onCloseRequest = scope::exitApplication,
        state = windowState,
        title = "Sample Desk",
        icon = lockedIcon,
        onKeyEvent = { event ->
            if (event.type == KeyEventType.KeyDown && event.isCtrlPressed && event.isShiftPressed && event.key == Key.Q) {
                // Ctrl+Shift+Q ends the process at once with status 1, bypassing exitApplication;
                // the shutdown hook still frees the lock.
                exitProcess(1)
            }

            if (event.type == KeyEventType.KeyDown && event.isAltPressed && event.key == Key.Escape) {
                openKcefBundleDirectory()
                // Returning true consumes Alt+Escape; every other key returns false and passes on
                // to the window content.
                true
            } else {
                false
            }
        }) {


        LaunchedEffect(Unit) {
            try {
                // Any exception from applying protection is ignored, so the window still shows
                // without it.
                ScreenshotManager.applyProtection(window)
            } catch (_: Exception) {
            }
        }

        var screenCapture by remember { mutableStateOf<Pair<String, Boolean>?>(null) }

        LaunchedEffect(Unit) {
            try {
                // On macOS, poll the screen-capture detector once a second
                if (detectOs() == OSName.Mac) {
                    while (true) {
                        screenCapture = withContext(Dispatchers.IO) { detectCaptureTool() }
                        // A null result from detectCaptureTool counts as no capture, so the shared
                        // flag is set to false.
                        screenCaptureActive.value = screenCapture?.second ?: false
                        delay(1000)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Becomes true only after a coroutine has run on provideDispatcher(), which means the
        // window has composed and its effects have started.
        var isStarted by remember { mutableStateOf(false) }

        LaunchedEffect(Unit) {
            withContext(provideDispatcher()) {
                isStarted = true
            }
        }

        // The splash window closes once the main window has started.
        LaunchedEffect(isStarted) {
            // The first run sees false and does nothing; the effect reruns when isStarted turns
            // true and closes the splash.
            if (isStarted) splash.dispose()
        }

        when {
            // Branch order sets priority: the VM warning wins over the downloading screen, which
            // wins over App.
            status.value.first -> VMDetectedScreen(status.value.second)
            !flag.value -> DownloadingScreen(0f)
            else -> App()
        }
    }
}
