// Stand-in for the XPoint location-compliance SDK (tech.xpoint.sdk, not served by any registry here).
package tech.xpoint.sdk

interface PeriodicChecker {
    fun start(callback: (CheckResult) -> Unit)

    fun stop()

    fun isActive(): Boolean

    fun lastResult(): CheckResult?
}
