package com.bralevo.unified.commons.dialogs

import com.bralevo.unified.commons.busy.BusyManager.BusyEvent

/** Told when the game's round or autoplay state changes. */
interface AutoplayChangeHandler {
    fun changeBusyStatus(busy: BusyEvent)
}
