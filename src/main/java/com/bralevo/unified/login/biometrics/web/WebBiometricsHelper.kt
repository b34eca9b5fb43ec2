package com.bralevo.unified.login.biometrics.web

import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.JSExecutor
import com.bralevo.unified.login.biometrics.BiometricsHelper

/** Biometrics login on the web login page: the page asks through htcmds and is answered by script. */
interface WebBiometricsHelper : BiometricsHelper {

    /** The web login screen as the helper needs it. */
    interface View : JSExecutor {
        fun showWebBiometricsLoginDialog()
        fun dismissBiometricsDialog()
    }

    /** biometricsEnabled, enableBiometrics, processBiometricAuthentication or reset. */
    fun onAuthenticationCommand(command: Htcmd)

    /** Called before the login page [url] is loaded. */
    fun onWebLoginLoadUrl(url: String)
}
