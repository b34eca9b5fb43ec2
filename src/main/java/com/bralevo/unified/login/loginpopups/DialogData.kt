package com.bralevo.unified.login.loginpopups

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
}
