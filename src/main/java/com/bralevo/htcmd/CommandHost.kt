package com.bralevo.htcmd

import com.bralevo.unified.commons.model.GameInfo

/**
 * Kotlin form of CommandHost.java (one copy is built): its Kotlin implementers take these members
 * as properties, which Java getters can't be overridden by.
 */
interface CommandHost {
    var stayOnPageAfterLogin: Boolean

    /** Callers must handle null here. */
    val currentGame: GameInfo?
}
