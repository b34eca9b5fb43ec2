package com.bralevo.middle.userservice.ageverification

import com.bralevo.unified.commons.game.LaunchGameParams

/**
 * Age check before a logged-out player opens a game for fun; the game waits in [gameParams]
 * until the check is passed.
 */
interface TemporaryAgeVerification {
    var gameParams: LaunchGameParams?
    fun needToVerify(): Boolean
    fun setVerified()
}
