package com.bralevo.unified.commons.webkit

/** Scripts the app runs in a portal page to answer its commands (posted to the page as messages). */
object JSFunctions {

    private fun postMessage(json: String) = "window.postMessage(JSON.stringify($json),'*');"

    private fun quote(value: String) = "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\""

    /** Answers sendAuthenticationDeviceID with the app's device id. */
    fun sendDeviceIdToPortal(deviceId: String) =
        postMessage("{\"message\":\"AUTHENTICATION_DEVICE_ID\",\"deviceId\":${quote(deviceId)}}")

    /** Tells the page whether biometrics login is on for this device. */
    fun sendBiometricsStatus(enabled: Boolean) =
        postMessage("{\"message\":\"BIOMETRICS_STATUS\",\"enabled\":$enabled}")

    /** The outcome of a biometrics authentication the page asked for; the user string on success. */
    fun sendBiometricsAuthenticationResult(result: String, userString: String? = null) =
        postMessage("{\"message\":\"BIOMETRICS_AUTHENTICATION\",\"result\":${quote(result)}" +
            (userString?.let { ",\"userString\":${quote(it)}" } ?: "") + "}")
}
