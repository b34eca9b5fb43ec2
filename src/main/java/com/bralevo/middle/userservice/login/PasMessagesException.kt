package com.bralevo.middle.userservice.login

import com.bralevo.middle.userservice.pas.messages.Actions

/** The login service answered with messages to show the player instead of logging in. */
class PasMessagesException(val messages: List<Actions.PlayerActionShowMessage>) :
    Exception(messages.joinToString { it.message.orEmpty() })
