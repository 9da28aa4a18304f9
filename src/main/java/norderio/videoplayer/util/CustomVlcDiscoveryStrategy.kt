/*
 * Implements vlcj's NativeDiscoveryStrategy for one fixed install directory. discover looks for
 * the platform's libvlc file there and returns the directory, or null if the file is missing.
 * onFound then sets VLC_PLUGIN_PATH to the directory's plugins subfolder and adds the directory to
 * JNA's search paths for both libvlc libraries.
 */
package norderio.videoplayer.util

import com.midalio.LibC
import com.sun.jna.NativeLibrary
import uk.co.caprica.vlcj.binding.support.runtime.RuntimeUtil
import uk.co.caprica.vlcj.factory.discovery.strategy.NativeDiscoveryStrategy
import java.io.File

/**
 * Custom VLC Discovery Strategy
 * Allows manual specification of VLC installation path
 */
internal class CustomVlcDiscoveryStrategy(private val vlcInstallPath: String) : NativeDiscoveryStrategy {

    override fun supported(): Boolean = true

    override fun discover(): String? {
        // Verify the path exists and contains VLC libraries
        val libFile = when {
            isWindows() -> File(vlcInstallPath, "libvlc.dll")
            isMacOS() -> File(vlcInstallPath, "libvlc.dylib")
            else -> File(vlcInstallPath, "libvlc.so")
        }

        // Only the library file's existence is checked; other files in the directory are never
        // inspected.
        return if (libFile.exists()) {
            println("CustomVlcDiscoveryStrategy: Found VLC at $vlcInstallPath")
            vlcInstallPath
        } else {
            println("CustomVlcDiscoveryStrategy: VLC not found at $vlcInstallPath")
            null
        }
    }

    override fun onFound(path: String): Boolean {
        println("CustomVlcDiscoveryStrategy.onFound: $path")

        val pluginPath = File(path, "plugins").absolutePath
        // The setEnv result is only logged; onFound returns true whether or not it succeeded.
        val success = LibC.setEnv("VLC_PLUGIN_PATH", pluginPath)
        println("onFound: Set VLC_PLUGIN_PATH=$pluginPath (result: $success)")

        // Register search paths with JNA
        NativeLibrary.addSearchPath(RuntimeUtil.getLibVlcCoreLibraryName(), path)
        // The directory is registered under both the core and the main library names so JNA can
        // resolve either one from it.
        NativeLibrary.addSearchPath(RuntimeUtil.getLibVlcLibraryName(), path)
        return true
    }

    /**
     * Returns true without using the given path, since onFound has already set VLC_PLUGIN_PATH.
     */
    override fun onSetPluginPath(pluginPath: String?): Boolean {
        println("CustomVlcDiscoveryStrategy.onSetPluginPath: $pluginPath")
        return true
    }
}
