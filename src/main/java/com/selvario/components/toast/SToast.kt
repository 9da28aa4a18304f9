package com.selvario.components.toast

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import java.awt.Color
import java.awt.GraphicsEnvironment
import javax.swing.JLabel
import javax.swing.JWindow
import javax.swing.SwingUtilities
import javax.swing.Timer
import javax.swing.border.EmptyBorder

/**
 * Shows the message once as a short toast when it enters the composition. Callers clear their
 * error right after the call, so the toast lives outside the composition.
 */
@Composable
fun SToast(message: String) {
    DisposableEffect(message) {
        showError(message)
        onDispose { }
    }
}

/**
 * Desktop toast: a small undecorated window near the bottom of the screen for 2.5 seconds.
 * Without a display the message goes to standard error.
 */
fun showError(message: String) {
    if (GraphicsEnvironment.isHeadless()) {
        System.err.println(message)
        return
    }
    SwingUtilities.invokeLater {
        val window = JWindow()
        window.contentPane = JLabel(message).apply {
            border = EmptyBorder(10, 16, 10, 16)
            foreground = Color.WHITE
            background = Color(0x32, 0x32, 0x32)
            isOpaque = true
        }
        window.pack()
        val screen = GraphicsEnvironment.getLocalGraphicsEnvironment().maximumWindowBounds
        window.setLocation(screen.x + (screen.width - window.width) / 2, screen.y + screen.height - window.height - 64)
        window.focusableWindowState = false
        window.isAlwaysOnTop = true
        window.isVisible = true
        Timer(2500) { window.dispose() }.apply { isRepeats = false }.start()
    }
}
