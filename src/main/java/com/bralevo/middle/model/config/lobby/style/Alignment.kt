package com.bralevo.middle.model.config.lobby.style

/**
 * Text alignment of a label. The constant names are the config values and, lower-cased, the CSS
 * text-align values.
 */
enum class Alignment {
    left, center, right, justify
}
