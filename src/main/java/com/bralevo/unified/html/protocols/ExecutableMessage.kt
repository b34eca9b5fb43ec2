package com.bralevo.unified.html.protocols

/**
 * A message received from a game page; it does its work through the handlers of the protocol it belongs to.
 */
abstract class ExecutableMessage {
    abstract fun execute(handler: MessageHandler)
}
