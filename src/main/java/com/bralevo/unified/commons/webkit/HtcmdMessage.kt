/*
 * A mutable holder for a command's fields that derives a biometrics policy from a comma-separated
 * list of methods.
 */
package com.bralevo.unified.commons.webkit

import com.bralevo.unified.commons.biometrics.BiometricsPolicy

class HtcmdMessage {
    companion object {
        const val CLOSE_PAGE_COMMAND = 666
        const val FINGERPRINT_METHOD = "Fingerprint"
        const val STAY_ON_PAGE = 1
        const val LOGIN_COMMAND = 6
        const val FINISH_LOADING_COMMAND = 3
    }

    var classId = 0
    var username = ""
    var password = ""
    var customerID: String? = null
    var allowedMethods: String? = null
    var stayOnPage = 0

    /**
     * A null allowedMethods gives EMPTY. "PIN,Fingerprint" returns ALLOWED from inside forEach,
     * while "PIN" finishes the loop and gives FORBIDDEN. Items are matched exactly, without
     * trimming.
     */
    val biometricsPolicy: BiometricsPolicy
        get() = allowedMethods?.split(",")?.toTypedArray()
            ?.forEach { method ->
                when (method) {
                    FINGERPRINT_METHOD -> return BiometricsPolicy.ALLOWED
                }
            }?.run { BiometricsPolicy.FORBIDDEN } ?: BiometricsPolicy.EMPTY

    val isStayOnPage: Boolean
        get() = stayOnPage == STAY_ON_PAGE
}
