package com.bralevo.middle.model.config.lobby

/**
 * A content rule that may be shown to players who have not wagered only.
 */
interface NonWageredPlayerRule {
    val showForNonWageredPlayerOnly: Boolean
}
