/*
 * A command handler that declares the event names it should be registered under.
 */
package com.bralevo.unified.commons.webkit

abstract class HtcmdCommandEventHandler(
    val events: List<String>
) : HtcmdCommandHandler {
    constructor(event: String) : this(listOf(event))
}
