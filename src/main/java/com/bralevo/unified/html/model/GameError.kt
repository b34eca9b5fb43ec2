/*
 * Holds a game error as a type string with a description.
 */
package com.bralevo.unified.html.model

class GameError(val type: String, val description: String)
