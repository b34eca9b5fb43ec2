package com.bralevo.middle.features.fragmentscope

import com.bralevo.unified.commons.fragmentscope.FragmentScope

/**
 * The scope (casino, sports, …) last chosen for the page shown after a transition such as a login.
 */
object FragmentScopeHelper {

    @Volatile
    private var lastScope: FragmentScope = FragmentScope.NOT_SPECIFIED

    fun registerScope(scope: FragmentScope) {
        lastScope = scope
    }

    fun getLastScopeForTransitionPage(): FragmentScope = lastScope

    fun clear() {
        lastScope = FragmentScope.NOT_SPECIFIED
    }
}
