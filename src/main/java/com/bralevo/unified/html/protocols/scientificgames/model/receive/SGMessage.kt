/*
 * Common base for received messages; it carries the event type and prints that type in toString.
 */
package com.bralevo.unified.html.protocols.scientificgames.model.receive

import com.bralevo.unified.html.protocols.ExecutableMessage

abstract class SGMessage(open val type: String = "null") : ExecutableMessage() {

    override fun toString(): String = "Message[\"_gcmevent\":${type}]"

}
