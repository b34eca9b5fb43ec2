// Stand-in for the XPoint location-compliance SDK (tech.xpoint.sdk, not served by any registry here).
package tech.xpoint.sdk

data class CheckResult(val status: CheckResponseStatus, val jwt: String?)

enum class CheckResponseStatus {
    ALLOWED,
    DENIED,
    /** The check could not be made. */
    ERROR
}
