package com.bralevo.unified.html.protocols

import com.bralevo.unified.html.protocols.evolution.EvolutionHandler
import com.bralevo.unified.html.protocols.scientificgames.SGHandler
import com.bralevo.unified.html.protocols.ucip.UCIPHandler

/**
 * The handlers received messages act on, one per game protocol.
 */
interface MessageHandler {
    val ucipHandler: UCIPHandler
    val evolutionHandler: EvolutionHandler
    val sgHandler: SGHandler
}
