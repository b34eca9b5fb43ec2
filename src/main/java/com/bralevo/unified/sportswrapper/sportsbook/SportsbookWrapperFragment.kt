/*
 * Sportsbook version of the sports wrapper screen, built on the shared base fragment. The Builder
 * puts the raw URL into the arguments bundle under RAW_URL. `createPresenter` reads it back and
 * hands it to the presenter together with the base class's middle layer, navigator, web view
 * client and view model. Sports readiness here also requires the sportsbook flag, and the
 * simplified casino switch is read from licensee settings.
 */
package com.bralevo.unified.sportswrapper.sportsbook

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
import com.bralevo.unified.view.bottomsheet.SimplifiedLobbyState
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

class SportsbookWrapperFragment : BaseSportsWrapperFragment() {

    /**
     * Supplies, by injection, the shared lobby state flow that the base class declares abstract.
     */
    @Inject
    override lateinit var simplifiedLobbyState: MutableStateFlow<SimplifiedLobbyState>

    class Builder : HeaderFragment.Builder<SportsbookWrapperFragment>() {

        // Stays null unless withUrl is called, and a null URL is still written into the bundle.
        private var rawUrl: String? = null

        override fun createFragment() = SportsbookWrapperFragment()

        fun withUrl(rawUrl: String?) = apply {
            this.rawUrl = rawUrl
        }

        override fun setupArgs(args: Bundle) {
            // The base arguments are written first, and then the URL is added to the same bundle.
            super.setupArgs(args)
            args.putString(RAW_URL, rawUrl)
        }
    }

    companion object {
        const val RAW_URL = "rawUrl"

        fun create(url: String): SportsbookWrapperFragment {
            return Builder()
                .withUrl(url)
                .build()
        }
    }

    /**
     * Both the base check and sportsbookReady must be true; if the base check fails,
     * sportsbookReady is not evaluated.
     */
    override fun isSportsReady(sportsReady: SportsReady): Boolean {
        return super.isSportsReady(sportsReady) && sportsReady.sportsbookReady
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_sportsbook_wrapper, container, false)

    /**
     * The `!!` throws if RAW_URL is missing or null, so this fragment must be built through the
     * Builder with a non-null URL, as create does.
     */
    override fun createPresenter(savedInstanceState: Bundle?): SportsbookWrapperPresenter =
        SportsbookWrapperPresenter(
            rawUrl = requireArguments().getString(RAW_URL)!!,
            middleLayer = middle,
            view = this,
            navigator = navigator,
            uiScope = lifecycleScope,
            webViewClient = webViewClient,
            launchStateContainer = viewModel
        )

    override val action: ActionType
        get() = ActionType.OpenWebSportsWrapper

    override val isSimplifiedCasinoEnabled: Boolean
        get() = middle.repository.configs.licenseeSettings.simplifiedCasinoEnabled.sportsBookScreenEnabled
}
