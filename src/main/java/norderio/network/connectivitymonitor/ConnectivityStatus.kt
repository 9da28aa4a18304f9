/*
 * Lists the connectivity states that can be reported, including DETERMINING, the monitor's initial
 * value.
 */
package norderio.network.connectivitymonitor

public enum class ConnectivityStatus {
    CONNECTED,
    CONNECTED_VIA_CELLULAR,
    CONNECTED_VIA_CELLULAR_WITHOUT_INTERNET,
    CONNECTED_VIA_WIFI,
    CONNECTED_VIA_WIFI_WITHOUT_INTERNET,
    DETERMINING,
    NOT_CONNECTED
}
