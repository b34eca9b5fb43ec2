package com.bralevo.unified.dialogs.ageverification

/**
 * Whether the player has just registered: set by the registration-success command, cleared on
 * logout or once the after-registration page has been handled.
 */
object AgeVerificationParamHelper {
    @Volatile
    var isAfterRegistration: Boolean = false
}
