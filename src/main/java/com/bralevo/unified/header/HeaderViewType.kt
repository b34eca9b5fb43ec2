package com.bralevo.unified.header

/**
 * The parts a header can show; a screen adds and removes them.
 */
enum class HeaderViewType {
    BACK,
    MENU,
    LOGO,
    TITLE,
    SEARCH,
    LOGIN,
    USER_CONTROL
}
