package com.bralevo.middle.features.landingpage

import com.bralevo.middle.data.Repository
import com.bralevo.middle.features.fragmentname.ScreenNameHelper
import com.bralevo.middle.features.fragmentscope.FragmentScopeHelper
import com.bralevo.middle.model.config.getScope
import com.bralevo.unified.commons.fragmentscope.FragmentScope

/**
 * The landing page follows the scope chosen for the login (scope dialog or the screen the login
 * started from); with none, the scope of the current screen decides.
 */
class LandingPageHelperImpl(private val repository: Repository) : LandingPageHelper {

    private var state = LandingPageState.NONE

    override fun getState(): LandingPageState = state

    override fun obtainLandingPage() {
        val scope = FragmentScopeHelper.getLastScopeForTransitionPage()
            .takeIf { it != FragmentScope.NOT_SPECIFIED } ?: getUserPreferenceFragmentScope()
        state = when (scope) {
            FragmentScope.SPORTS -> LandingPageState.SPORTS
            FragmentScope.CASINO -> LandingPageState.CASINO
            else -> LandingPageState.NONE
        }
    }

    override fun reset() {
        state = LandingPageState.NONE
    }

    override fun getUserPreferenceFragmentScope(): FragmentScope {
        val screen = ScreenNameHelper.currentScreenName ?: return FragmentScope.NOT_SPECIFIED
        return repository.configs.screenContextMapper?.getScope(screen) ?: FragmentScope.NOT_SPECIFIED
    }
}
