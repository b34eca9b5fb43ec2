package com.bralevo.unified.view.bottomsheet

/**
 * Whether the simplified casino sheet over the sports wrapper is open (EXPANDED) or folded
 * (COLLAPSED).
 */
enum class SimplifiedLobbyState {
    EXPANDED,
    COLLAPSED,
}
