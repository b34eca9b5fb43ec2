package com.bralevo.game.obsolete.middleware

import android.content.Context
import com.bralevo.unified.commons.model.GameInfo

/** A step over the games installed for a technology; SaveObsoleteGamesMiddleware records them. */
abstract class ObsoleteGamesMiddleware(@Suppress("UNUSED_PARAMETER") marker: Int) {
    abstract suspend fun checkCurrent(technology: GameInfo.GameTechnology, context: Context)
}
