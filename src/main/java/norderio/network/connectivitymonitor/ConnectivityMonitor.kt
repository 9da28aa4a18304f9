/*
 * Polls network state on an IO coroutine and publishes it as a StateFlow that starts at
 * DETERMINING. Building an instance launches a loop that calls refreshStatus every five seconds.
 * refreshStatus scans active, non-loopback interfaces to pick a connection type by name, then
 * checks reachability with a HEAD request. A shared instance is created lazily.
 */
package norderio.network.connectivitymonitor

import com.selvario.common.utils.setting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

public class ConnectivityMonitor {
    private val statusFlow = MutableStateFlow(ConnectivityStatus.DETERMINING)
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    init {
        startMonitoring()
     }

    public val status: StateFlow<ConnectivityStatus> get() = statusFlow

    // Polls the connection state every five seconds.
    public fun startMonitoring() {
        // Without this cancel, repeated calls would stack parallel loops that all write to
        // statusFlow.
        cancelScope()
        scope.launch {
            while (isActive) {
                refreshStatus()
                delay(5000)
            }
        }
     }

    public fun cancelScope() {
        // Only the children are cancelled, so the SupervisorJob stays active and the scope can
        // launch again.
        scope.coroutineContext.cancelChildren()
     }

    public fun refreshStatus() {
        statusFlow.value = detectStatus()
     }

    private fun detectStatus(): ConnectivityStatus {
        val interfaces = java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())
        var detectedStatus = ConnectivityStatus.NOT_CONNECTED

        // The last active, non-loopback interface with a known name decides the type.
        for (networkInterface in interfaces) {
            if (!networkInterface.isUp || networkInterface.isLoopback) continue

            val name = networkInterface.name.lowercase()
            detectedStatus = when {
                name.contains("wifi") || name.contains("wlan") -> ConnectivityStatus.CONNECTED_VIA_WIFI
                // Branch order sets priority: wlan0 maps to Wi-Fi, eth0 or en0 to CONNECTED, and
                // rmnet0 to cellular. A name that matches none of them keeps the earlier result.
                name.contains("eth") || name.contains("en") -> ConnectivityStatus.CONNECTED
                name.contains("rmnet") || name.contains("wwan") -> ConnectivityStatus.CONNECTED_VIA_CELLULAR
                else -> detectedStatus
            }
        }

        // The || short-circuits, so the probe is skipped when no interface matched. A failed probe
        // turns any type into NOT_CONNECTED.
        return if (detectedStatus == ConnectivityStatus.NOT_CONNECTED || !hasInternetAccess())
            ConnectivityStatus.NOT_CONNECTED
        else
            detectedStatus
     }

    private fun hasInternetAccess(): Boolean {
        return try {
            val url = java.net.URI.create(setting("connectivityProbeUrl", "https://www.google.com")).toURL()
            val connection = url.openConnection() as java.net.HttpURLConnection
            connection.connectTimeout = 2000
            connection.readTimeout = 2000
            connection.requestMethod = "HEAD"
            // Any response code other than 200 counts as no access, and any exception, such as a
            // timeout, returns false.
            connection.responseCode == 200
        } catch (e: Exception) {
            false
        }
     }

    public companion object {
        /**
         * The first read of instance constructs the monitor, and that starts polling.
         */
        public val instance: ConnectivityMonitor by lazy { ConnectivityMonitor() }
    }
}
