package com.bralevo.unified.commons.model.message

/** A waiting message type the lobby asks the server for, by its id in the licensee settings. */
data class WaitingMessageType(val id: String)
