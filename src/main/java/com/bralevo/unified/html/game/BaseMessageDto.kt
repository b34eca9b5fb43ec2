package com.bralevo.unified.html.game

/**
 * A message as the game page posted it (its JSON text).
 */
class BaseMessageDto(val message: String)
