// Stand-in for the XPoint location-compliance SDK (tech.xpoint.sdk, not served by any registry here).
// No location check can be made without the XPoint service: every check result has status ERROR and no
// JWT, so nothing is ever ALLOWED.
package tech.xpoint.sdk

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

open class XpointSdk protected constructor() {
    protected val results = MutableStateFlow(CheckResult(CheckResponseStatus.ERROR, null))

    val checkResultFlow: StateFlow<CheckResult> get() = results

    companion object {
        private val sdk: XpointSdk by lazy { ExtendedXpointSdk() }

        fun getInstance(): XpointSdk = sdk
    }
}

private class ExtendedXpointSdk : XpointSdk(), XpointSdkExtendedApi {
    override fun session(clientId: String, username: String?, data: String?): XpointSdkExtendedApi.Session =
        UnavailableSession { results.value = it }
}

/** A session whose checks cannot be made: each one reports ERROR. */
private class UnavailableSession(private val publish: (CheckResult) -> Unit) : XpointSdkExtendedApi.Session {
    private val checker = object : PeriodicChecker {
        private var active = false
        private var last: CheckResult? = null

        override fun start(callback: (CheckResult) -> Unit) {
            active = true
            val result = CheckResult(CheckResponseStatus.ERROR, null)
            last = result
            publish(result)
            callback(result)
        }

        override fun stop() {
            active = false
        }

        override fun isActive(): Boolean = active

        override fun lastResult(): CheckResult? = last
    }

    override fun deleteSession() = checker.stop()

    override fun periodicChecker(): PeriodicChecker = checker

    override fun customData(data: String) {
    }
}
