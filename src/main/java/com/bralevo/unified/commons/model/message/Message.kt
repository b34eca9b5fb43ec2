package com.bralevo.unified.commons.model.message

/** A message kept for the player by the server (or the lobby) until it can be shown. */
interface Message
