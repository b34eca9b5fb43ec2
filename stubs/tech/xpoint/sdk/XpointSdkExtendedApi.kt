// Stand-in for the XPoint location-compliance SDK (tech.xpoint.sdk, not served by any registry here).
package tech.xpoint.sdk

interface XpointSdkExtendedApi {
    fun session(clientId: String, username: String?, data: String?): Session

    interface Session {
        fun deleteSession()

        fun periodicChecker(): PeriodicChecker

        fun customData(data: String)
    }
}
