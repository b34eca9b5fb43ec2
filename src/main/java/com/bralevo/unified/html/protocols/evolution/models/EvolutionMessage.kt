/*
 * Base class for every incoming message; it keeps the event name for toString and takes execution
 * from ExecutableMessage.
 */
package com.bralevo.unified.html.protocols.evolution.models

import com.bralevo.unified.html.protocols.ExecutableMessage

internal abstract class EvolutionMessage(open val type: String = "null") : ExecutableMessage() {

    override fun toString() = "Message[\"event\":$type]"

}
