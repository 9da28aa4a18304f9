/*
 * Discovery strategy that is skipped on macOS and elsewhere reports the "vlc" folder under
 * resourcesPath as the VLC location. Its callbacks only log and return true.
 */
package norderio.videoplayer.util

import com.selvario.common.utils.DesktopOS
import com.selvario.common.utils.detectOS
import com.selvario.common.utils.resourcesPath
import uk.co.caprica.vlcj.factory.discovery.strategy.NativeDiscoveryStrategy

class DefaultVlcDiscoverer : NativeDiscoveryStrategy {
    override fun supported(): Boolean {
        return detectOS() != DesktopOS.MAC
    }

    /**
     * Never returns null and never checks that the folder exists, so the path is returned even
     * when it is absent.
     */
    override fun discover(): String {
        val vlcPath = resourcesPath.resolve("vlc")

        val path = vlcPath.toAbsolutePath().toString()

        println("DefaultVlcDiscoverer: Looking for VLC at $path")

        return path
    }

    override fun onFound(path: String): Boolean {
        println("DefaultVlcDiscoverer: Found VLC at $path")
        return true
    }

    override fun onSetPluginPath(path: String): Boolean {
        println("DefaultVlcDiscoverer: Plugin path set to $path")
        return true
    }
}
