/*
 * Hosts the sports insights web page on top of the shared sports wrapper fragment. create builds
 * the fragment through its Builder and stores the page URL as a fragment argument. createPresenter
 * later passes that URL, together with collaborators from the base class, to a
 * SportInsightsWrapperPresenter. The page counts as ready once the portal reports ready, and the
 * licensee configuration decides whether the simplified casino applies.
 */
package com.bralevo.unified.sportswrapper.insights

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import com.bralevo.unified.R
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.sportswrapper.BaseSportsWrapperFragment
import com.bralevo.unified.sportswrapper.SportsReady
import com.bralevo.unified.utils.FragmentArgumentDelegate
import com.bralevo.unified.view.bottomsheet.SimplifiedLobbyState

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow

class SportInsightsWrapperFragment : BaseSportsWrapperFragment() {

    companion object Companion {
        /**
         * rawUrl is assigned after build returns, so it is in place before the presenter reads it.
         */
        fun create(url: String) = Builder().build().apply { this.rawUrl = url }
    }

    /**
     * Read and written through FragmentArgumentDelegate rather than a plain backing field.
     */
    var rawUrl: String by FragmentArgumentDelegate()

    /**
     * lateinit, so reading it before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    override lateinit var simplifiedLobbyState: MutableStateFlow<SimplifiedLobbyState>

    override val action: ActionType
        get() = ActionType.OpenWebSportsInsightsWrapper

    override val screenName: String
        get() = "sports_insights"

    override val isSimplifiedCasinoEnabled: Boolean
        get() = middle.repository.configs.licenseeSettings.simplifiedCasinoEnabled.sportInsightsScreenEnabled

    /**
     * Ignores every other flag in sportsReady; only portalReady decides.
     */
    override fun isSportsReady(sportsReady: SportsReady): Boolean {
        return sportsReady.portalReady
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses the sportsbook wrapper layout instead of having a layout of its own.
        return inflater.inflate(R.layout.fragment_sportsbook_wrapper, container, false)
    }

    /**
     * Reads rawUrl here, so the argument must already be set, as create does.
     */
    override fun createPresenter(savedInstanceState: Bundle?) = SportInsightsWrapperPresenter(
            rawUrl,
            middle,
            this,
            navigator,
            webViewClient,
            viewModel,
            lifecycleScope,
    )

    /**
     * The base builder calls createFragment to get a new, empty instance.
     */
    class Builder : HeaderFragment.Builder<SportInsightsWrapperFragment>() {
        override fun createFragment() = SportInsightsWrapperFragment()
    }
}
