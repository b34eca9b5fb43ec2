package com.bralevo.unified.commons.model.message

/** A survey to offer the player after the login messages. */
data class QualtricsWaitingMessage(val url: String) : Message
