package com.bralevo.middle.userservice

/**
 * Games left unfinished in a previous session, handed on with the logged-in event.
 */
abstract class BrokenGamesInfo
