/*
 * Two ways to start VLC. initVlc picks a directory from the Compose resources property or from
 * development paths, exports the plugin path, points JNA at the directory, and smoke-tests by
 * creating and releasing a factory and a player. setupVlc instead asks findVlcPath for the first
 * candidate holding the platform's libvlc, runs NativeDiscovery with CustomVlcDiscoveryStrategy,
 * and keeps the resulting factory and discovery flag in file-level state. OS checks read os.name,
 * and createPlayerComponent and getMediaPlayer use those checks to choose and unwrap a component
 * type.
 */
package norderio.videoplayer.util

import com.midalio.LibC
import com.sun.jna.NativeLibrary
import java.awt.Component
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.util.Locale
import uk.co.caprica.vlcj.binding.support.runtime.RuntimeUtil
import uk.co.caprica.vlcj.factory.MediaPlayerFactory
import uk.co.caprica.vlcj.factory.discovery.NativeDiscovery
import uk.co.caprica.vlcj.player.component.CallbackMediaPlayerComponent
import uk.co.caprica.vlcj.player.component.EmbeddedMediaPlayerComponent
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

/**
 * Set by setupVlc to the discovery result; setupVlc throws before creating a factory when this is
 * false.
 */
private var vlcDiscovered = false
/**
 * Holds the factory created by setupVlc, which stays alive after its test player is released;
 * initVlc does not touch it.
 */
private var mediaPlayerFactory: MediaPlayerFactory? = null
/**
 * Initialize VLC
 */
fun initVlc() {
    try {
        // Set up paths
        val resourcesDir = System.getProperty("compose.application.resources.dir")
        // A packaged app sets the resources property, and the OS folder is appended to it, e.g.
        // /res with darwin gives /res/darwin/vlc; otherwise development folders are probed.
        val vlcPath = if (resourcesDir != null) {
            val os = when {
                isMacOS() -> "darwin"
                isWindows() -> "windows"
                else -> "linux"
            }
            "$resourcesDir/$os/vlc"
        } else {
            val projectRoot = System.getProperty("user.dir")
            val testPath = "$projectRoot/build/processedResources/desktop/main"

            // Check if libvlc exists there
            val libFile = Paths.get(testPath, "libvlc.dylib")
            // The probe looks only for libvlc.dylib in the processed resources; when it is absent,
            // the source resources folder is used instead.
            if (Files.exists(libFile)) {
                testPath
            } else {
                "$projectRoot/src/desktopMain/resources"
            }
        }

        // Set VLC_PLUGIN_PATH environment variable
        val pluginPath = Paths.get(vlcPath, "plugins").toAbsolutePath().toString()
        // If setting the environment variable throws, the path is stored as a JVM system property
        // instead.
        try {
            LibC.INSTANCE.setenv("VLC_PLUGIN_PATH", pluginPath, 1)
        } catch (e: Exception) {
            System.setProperty("VLC_PLUGIN_PATH", pluginPath)
        }

        // Set library paths
        System.setProperty("jna.library.path", vlcPath)
        System.setProperty("java.library.path", vlcPath)

        // Add native library search path
        NativeLibrary.addSearchPath("vlccore", vlcPath)
        // getInstance loads vlccore right away from the search path just added; a failure here
        // reaches the outer catch and is rethrown.
        NativeLibrary.getInstance("vlccore")

        // Add VLC library search path
        NativeLibrary.addSearchPath("vlc", vlcPath)

        // Test MediaPlayerFactory creation
        val factory = MediaPlayerFactory("--no-video-title-show", "--quiet")

        // Test audio access
        val player = factory.mediaPlayers().newMediaPlayer()
        // An audio access failure is only logged, so the test player and factory are still
        // released below.
        try {
            player.audio().isMute
        } catch (e: Exception) {
            println("Audio access error: ${e.message}")
        }

        player.release()
        factory.release()

    } catch (e: Exception) {
        // Errors are printed and then rethrown, so callers still see the failure.
        e.printStackTrace()
        throw e
    }
}
/**
 * Must run before mediaPlayerFactory is used; it fills both file-level fields and throws if
 * discovery fails.
 */
fun setupVlc() {
    try {
        val vlcPath = findVlcPath()

        // Set plugin path
        val pluginPath = File(vlcPath, "plugins").absolutePath
        LibC.setEnv("VLC_PLUGIN_PATH", pluginPath)
        println("")

        // On Windows the VLC directory is put in front of PATH with a semicolon, e.g. C:\v and
        // PATH X give C:\v;X, so its DLLs are found first.
        if (isWindows()) {
            val currentPath = System.getenv("PATH") ?: ""
            LibC.setEnv("PATH", "$vlcPath;$currentPath")
        }

        // Set library paths
        System.setProperty("jna.library.path", vlcPath)
        System.setProperty("vlc.path", vlcPath)

        // Add native library paths
        NativeLibrary.addSearchPath(RuntimeUtil.getLibVlcCoreLibraryName(), vlcPath)
        // The core and main library names from vlcj's RuntimeUtil are both pointed at the same
        // directory.
        NativeLibrary.addSearchPath(RuntimeUtil.getLibVlcLibraryName(), vlcPath)

        // Create discovery and verify it works
        val discovery = NativeDiscovery(CustomVlcDiscoveryStrategy(vlcPath))

        // This triggers the actual discovery
        vlcDiscovered = discovery.discover()

        // A false result from discover() becomes an exception that names the path tried.
        if (!vlcDiscovered) {
            throw RuntimeException("Failed to discover VLC at $vlcPath")
        }

        // Initialize MediaPlayerFactory now that we know VLC is discovered
        mediaPlayerFactory = MediaPlayerFactory(
            discovery,
            "--plugin-path=$pluginPath",
            "--quiet"
        )

        // Test a simple operation to verify VLC works
        val player = mediaPlayerFactory!!.mediaPlayers().newMediaPlayer()
        // Creating a player and reading its mute state exercises the loaded libraries; unlike
        // initVlc, a failure here propagates.
        player.audio().isMute
        player.release()

    } catch (e: Exception) {
        e.printStackTrace()
        throw e
    }
}

/**
 * Builds the candidates in priority order and returns the first that contains the platform's
 * libvlc; Windows uses the folder name win32-x86-64 here rather than windows as in initVlc.
 */
private fun findVlcPath(): String {
    val os = when {
        isMacOS() -> "darwin"
        isWindows() -> "win32-x86-64"
        else -> "linux"
    }

    val possiblePaths = mutableListOf<String>()

    // 1. Compose resources dir
    System.getProperty("compose.application.resources.dir")?.let { resourcesDir ->
        possiblePaths.add("$resourcesDir/$os/vlc")
    }

    // 2. App directory
    val appDir = object {}.javaClass.protectionDomain?.codeSource?.location?.toURI()?.path
        ?.let { File(it).parentFile?.parentFile }
    // The code source location of an anonymous object gives the jar or classes path, and its
    // grandparent is taken as the app directory, e.g. /app/lib/x.jar gives /app.
    appDir?.let {
        possiblePaths.add("${it.absolutePath}/resources/$os/vlc")
    }

    // 3. Development paths
    val projectDir = System.getProperty("user.dir")
    possiblePaths.add("$projectDir/vlc-libs/common/$os/vlc")
    possiblePaths.add("$projectDir/composeApp/build/compose/tmp/prepareAppResources/$os/vlc")

    // 4. Installed app location (Windows)
    if (isWindows()) {
        // The default folder is used when ProgramFiles is unset.
        val programFiles = System.getenv("ProgramFiles") ?: "C:\\Program Files"
        possiblePaths.add("$programFiles\\ExampleVideoPlayer\\app\\resources\\$os\\vlc")
    }

    // Find first existing path
    possiblePaths.forEach { basePath ->
        val vlcPath = basePath
            .replace("/", File.separator)
            .replace("\\", File.separator)

        // After both separator kinds are normalized to the platform one, a directory is accepted
        // only if libvlc.dll, libvlc.dylib or libvlc.so exists in it for the current OS.
        if (File(vlcPath, when {
                isWindows() -> "libvlc.dll"
                isMacOS() -> "libvlc.dylib"
                else -> "libvlc.so"
            }).exists()) {
            println("Found VLC at: $vlcPath")
            return vlcPath
        }
    }

    // If nothing found, log warning and return first option
    println("WARNING: VLC not found!")
    possiblePaths.forEach { println("  Checked: $it") }
    // When nothing matches, the first candidate is returned anyway, so discovery in setupVlc then
    // fails on that path; the list is never empty because the development paths are always added.
    return possiblePaths.first()
}

/**
 * Check if the current OS is Windows
 */
 fun isWindows(): Boolean {
    // os.name defaults to generic when unset, which matches neither check, so such systems take
    // the linux branches; the English locale keeps the lowercasing independent of the user's
    // locale.
    val osName = System.getProperty("os.name", "generic").lowercase(Locale.ENGLISH)
    return osName.contains("win")
}

/**
 * Check if the current OS is macOS
 */
 fun isMacOS(): Boolean {
    val osName = System.getProperty("os.name", "generic").lowercase(Locale.ENGLISH)
    return osName.contains("mac") || osName.contains("darwin")
}

/**
 * Create the appropriate player component based on OS
 */
 fun createPlayerComponent(vararg vlcArgs: String): Component {
    // macOS gets vlcj's callback component, which renders through callbacks, while other systems
    // get the component that embeds video in a native surface.
    return if (isMacOS()) {
        CallbackMediaPlayerComponent(*vlcArgs)
    } else {
        EmbeddedMediaPlayerComponent(*vlcArgs)
    }
}

/**
 * Get media player from component based on OS
 */
 fun Component.getMediaPlayer(): EmbeddedMediaPlayer {
    // Both vlcj component types expose an EmbeddedMediaPlayer; any other Component throws
    // IllegalStateException.
    return when (this) {
        is CallbackMediaPlayerComponent -> mediaPlayer()
        is EmbeddedMediaPlayerComponent -> mediaPlayer()
        else -> throw IllegalStateException("mediaPlayer() can only be called on vlcj player components")
    }
}
