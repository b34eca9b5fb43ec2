package com.bralevo.unified.commons.dialogs

import kotlinx.coroutines.flow.Flow

/** Emits true when a message asks the game to stop its autoplay. */
interface AutoplayStateInterface {
    val stopAutoplay: Flow<Boolean>
}
