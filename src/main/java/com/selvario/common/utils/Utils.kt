/*
 * Maps the os.name property to a DesktopOS and uses it to pick a resources directory. The
 * directory is computed once, on first read of resourcesPath. It prefers the
 * compose.application.resources.dir property, then probes candidate paths for a vlc subdirectory.
 */
package com.selvario.common.utils

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.Locale

fun detectOS(): DesktopOS {
    val osName = System.getProperty("os.name")
    val os = osName.lowercase(Locale.ROOT)

    // Checks run top to bottom, so a name that matches several substrings takes the first match.
    return when {
        os.contains("win") -> DesktopOS.WINDOWS
        os.contains("mac") || os.contains("darwin") -> DesktopOS.MAC
        os.contains("nux") || os.contains("nix") -> DesktopOS.LINUX
        else -> error("Unsupported OS: $os")
    }
}

/**
 * Probing is deferred until resourcesPath is first read, and the result is reused afterward.
 */
private val resourcesDir: Lazy<Path> = lazy(::computeResourcesDir)

val resourcesPath: Path get() = resourcesDir.value

private fun computeResourcesDir(): Path {
    System.getProperty("compose.application.resources.dir")?.let { dir ->
        return Paths.get(dir)
    }

    val osName = when (detectOS()) {
        DesktopOS.WINDOWS -> "windows"
        DesktopOS.MAC -> "darwin"
        DesktopOS.LINUX -> "linux"
    }

    val possiblePaths = listOf(
        Paths.get("composeApp/src/desktopMain/myAssets/$osName"),
        Paths.get("composeApp/vlc-libs/common/darwin/vlc"),
        Paths.get("composeApp/vlc-resources/$osName"),
        Paths.get("src/desktopMain/myAssets/$osName"),
        Paths.get("composeApp/src/desktopMain/resources/$osName"),
    )

    // Try to find a valid path by checking for vlc directory
    val validPath = possiblePaths.firstOrNull { Files.exists(it.resolve("vlc")) }

    // With no vlc match, the first candidate is returned anyway, so it may not exist.
    if (validPath == null) {
        // Fall back to the first path and log a warning
        val fallbackPath = possiblePaths.first()
        println("Warning: VLC path not found. Expected at: ${fallbackPath.resolve("vlc")}")
        return fallbackPath
    }

    return validPath
}
