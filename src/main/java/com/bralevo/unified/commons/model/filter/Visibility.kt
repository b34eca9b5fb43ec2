package com.bralevo.unified.commons.model.filter

/** The login state an item is shown in; configs name it exactly as a constant. */
enum class Visibility {
    ALL,
    LOGGED_IN,
    LOGGED_OUT,
}
