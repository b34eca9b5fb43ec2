package com.bralevo.unified.bingo

/**
 * The bingo lobby screen under the name the activities open it by.
 */
typealias BingoLobbyFragment = com.bralevo.unified.bingo.nextgen.BingoLobbyFragment
