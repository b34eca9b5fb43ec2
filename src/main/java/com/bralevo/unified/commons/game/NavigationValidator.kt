package com.bralevo.unified.commons.game

/** Decides whether a navigation request of a page type from a game is ignored. */
interface NavigationValidator {
    fun ignoreNavigation(pageType: String): Boolean
}
