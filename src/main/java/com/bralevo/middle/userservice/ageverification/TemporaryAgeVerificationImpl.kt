package com.bralevo.middle.userservice.ageverification

import com.bralevo.middle.data.Repository
import com.bralevo.middle.userservice.UserService
import com.bralevo.unified.commons.game.LaunchGameParams

/**
 * Asks once per app run, when the regulation turns age verification in demo mode on and nobody is logged in.
 */
class TemporaryAgeVerificationImpl(
    private val userService: UserService,
    private val repository: Repository
) : TemporaryAgeVerification {
    override var gameParams: LaunchGameParams? = null
    private var verified = false

    override fun needToVerify(): Boolean =
        !verified && !userService.isUserInLoggedInState() && repository.regulationConfig.ageVerificationInDemoModeEnabled

    override fun setVerified() {
        verified = true
        gameParams = null
    }
}
