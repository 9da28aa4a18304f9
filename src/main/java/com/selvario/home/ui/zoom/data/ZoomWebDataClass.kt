/*
 * Holds meeting settings as mutable process-wide companion fields, empty by default except
 * baseUrl; ZoomWebContent reads several into its iframe URL.
 */
package com.selvario.home.ui.zoom.data

interface ZoomWebDataClass {
    companion object {
        var sdkKey: String = ""
        private var apiKey: String = ""
        var signature: String = ""
        var meetingNumber: String = ""
        var passWord: String = ""
        var userName: String = ""
        var userEmail: String = ""
        private var meetingHost: String = ""
        var baseUrl: String = "https://zoom.us"
    }
}
