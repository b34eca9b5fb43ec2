package com.bralevo.unified.commons.model

/**
 * The features a game integration asks for: each priority set names alternatives in order of
 * preference (one is used), simple features are used whenever the game offers them.
 */
class GameIntegrationInterfaceFeatures {
    val priorityFeatures: MutableList<List<String>> = mutableListOf()
    val simpleFeatures: MutableList<String> = mutableListOf()
}
