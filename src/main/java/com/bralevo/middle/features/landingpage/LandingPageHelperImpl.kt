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

    private var obtained = false

    /** Read as the login screen closes, after the login's popups: the scope dialog's choice counts. */
    override fun getState(): LandingPageState {
        if (!obtained) return LandingPageState.NONE
        val scope = FragmentScopeHelper.getLastScopeForTransitionPage()
            .takeIf { it != FragmentScope.NOT_SPECIFIED } ?: getUserPreferenceFragmentScope()
        return when (scope) {
            FragmentScope.SPORTS -> LandingPageState.SPORTS
            FragmentScope.CASINO -> LandingPageState.CASINO
            else -> LandingPageState.NONE
        }
    }

    override fun obtainLandingPage() {
        obtained = true
    }

    override fun reset() {
        obtained = false
    }

    override fun getUserPreferenceFragmentScope(): FragmentScope {
        val screen = ScreenNameHelper.currentScreenName ?: return FragmentScope.NOT_SPECIFIED
        return repository.configs.screenContextMapper?.getScope(screen) ?: FragmentScope.NOT_SPECIFIED
    }
}
