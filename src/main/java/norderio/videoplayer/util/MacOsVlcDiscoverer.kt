/*
 * Tells vlcj's native discovery where to find libvlc on macOS. It applies only when detectOS
 * reports a Mac and offers candidate directories in priority order. When a directory matches, it
 * registers that directory with JNA and preloads libvlccore, and it exports the plugin path as
 * VLC_PLUGIN_PATH.
 */
package norderio.videoplayer.util

import com.selvario.common.utils.DesktopOS
import com.selvario.common.utils.detectOS
import com.selvario.common.utils.resourcesPath
import com.sun.jna.NativeLibrary
import uk.co.caprica.vlcj.binding.lib.LibC
import uk.co.caprica.vlcj.binding.support.runtime.RuntimeUtil
import uk.co.caprica.vlcj.factory.discovery.strategy.BaseNativeDiscoveryStrategy

/**
 * The first array holds regular expressions, hence the escaped dots, for the library files a
 * directory must contain; the second is a format string that the found directory is substituted
 * into to give the plugin directory.
 */
class MacOsVlcDiscoverer : BaseNativeDiscoveryStrategy(
    arrayOf(
        "libvlc\\.dylib",
        "libvlccore\\.dylib"
    ),
    arrayOf(
        "%s/plugins"
    )
)

{

    override fun supported(): Boolean {
        return detectOS() == DesktopOS.MAC
    }



    /**
     * List order is priority: the bundled copy comes first, then the app-bundle path under
     * user.dir, and the system VLC install is the last resort.
     */
    override fun discoveryDirectories(): List<String> {
        val paths = mutableListOf<String>()

        // Primary: bundled VLC in app resources
        val bundledVlc = resourcesPath.resolve("vlc")
        paths.add(bundledVlc.toAbsolutePath().toString())

        // Fallback: resources/darwin/vlc in app bundle
        paths.add("${System.getProperty("user.dir")}/Contents/app/resources/darwin/vlc")

        // Fallback: system VLC installation
        paths.add("/Applications/VLC.app/Contents/MacOS/lib")
        return paths
    }

    override fun onFound(path: String): Boolean {
        println("MacOsVlcDiscoverer: Found VLC at $path")
        addLibrarySearchPath(path)
        return true
    }

    override fun setPluginPath(pluginPath: String?): Boolean {
        // Overwrite flag 1 replaces any existing value, and success is reported only when setenv
        // returns 0.
        return LibC.INSTANCE.setenv("VLC_PLUGIN_PATH", pluginPath, 1) == 0
    }

    /**
     * Registers the directory for libvlccore and loads it immediately, so later lookups of that
     * library by name resolve to this copy.
     */
    private fun addLibrarySearchPath(path: String) {
        NativeLibrary.addSearchPath(
            RuntimeUtil.getLibVlcCoreLibraryName(),
            path
        )

        NativeLibrary.getInstance(
            RuntimeUtil.getLibVlcCoreLibraryName()
        )
    }
}
