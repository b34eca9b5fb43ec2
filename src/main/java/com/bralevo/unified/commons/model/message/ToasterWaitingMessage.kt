package com.bralevo.unified.commons.model.message

/** The messages that may be shown as toasters, each a serialized DialogInfo, shown together. */
data class ToasterWaitingMessage(val toasterWaitingMessages: List<String>) : Message
