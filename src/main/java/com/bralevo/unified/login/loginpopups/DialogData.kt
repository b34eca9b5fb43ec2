/*
 * Payloads of the after-login queue entries. The objects stand for popups that need no data. The
 * classes carry what their dialog shows, such as the already formatted last-login date and time or
 * the pending game. Each popup's showDialog checks for its own subclass and does nothing for any
 * other.
 */
package com.bralevo.unified.login.loginpopups

import com.bralevo.middle.ums.message.data.AgeVerificationStatus

/** What a queued after-login popup shows. */
sealed class DialogData {
    object AfterLoginMessage : DialogData()
    object AfterLoginWebDialog : DialogData()
    object SlovakianMessage : DialogData()
    object MarketingPreferenceMessage : DialogData()
    object PhoneVerificationDialog : DialogData()
    object QualtricsDialog : DialogData()
    object ScopeDialog : DialogData()
    class PasLoginMessage(val message: String) : DialogData()
    class BiometricsMessage(val login: String, val password: String) : DialogData()
    object GeoLocationCheck : DialogData()
    class LastLoginMessage(val date: String, val time: String) : DialogData()
    class AgeVerificationMessage(val status: AgeVerificationStatus) : DialogData()
    class KriseMessage(val game: String) : DialogData()
}
