package com.bralevo.core.model.ui.config.regulation

/**
 * The kinds of item a regulation panel shows. [styleName] is the "type" a panel item's style
 * names in the config; a style whose type matches none is left out of the panel.
 */
enum class RegulationItemType(val styleName: String) {
    TIME("time"),
    DATE("date"),
    LOGIN_SESSION_TIMER("login_session_timer"),
    GAME_SESSION_TIMER("game_session_timer"),
    GAME_NET_POSITION("game_net_position"),
    REGULATIONS("regulations"),
    GAME_HISTORY("game_history"),
    GAME_SEARCH("game_search"),
}
