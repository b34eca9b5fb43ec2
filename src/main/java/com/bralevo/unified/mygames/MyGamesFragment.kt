/*
 * Shows the my-games screen as a header with a title above a tab strip and a pager, one page per
 * tab. The tab names come from the licensee screen type or the page config order. They are turned
 * into favorites or ready-to-play pages keyed by each page's title. A page change callback lives
 * only between start and stop and reports each page selection as a screen opening.
 */
package com.bralevo.unified.mygames

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.bralevo.middle.features.mygamesscreentype.MyGamesScreenType
import com.bralevo.middle.model.LobbyAction
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles
import com.bralevo.unified.R
import com.bralevo.unified.commons.fragmentscope.FragmentScope
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.favorites.FavoritesFragment
import com.bralevo.unified.games.GamesWithExplanationFragment
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.header.HeaderViewType
import com.bralevo.unified.readytoplay.ReadyToPlayFragment
import com.bralevo.unified.tabs.AbstractTabsFragment
import kotlinx.coroutines.launch

class MyGamesFragment : AbstractTabsFragment<MyGamesContract.Presenter, MyGamesContract.Navigator>(),
    MyGamesContract.View {

    class Builder : HeaderFragment.Builder<MyGamesFragment>() {
        override fun createFragment() = MyGamesFragment()
    }

    override val fragmentScope: FragmentScope
        get() = FragmentScope.CASINO

    override val screenName: String?
        get() = "my_games"

    override val action: ActionType
        get() = ActionType.OpenMyGames

    override val configType: String
        get() = STYLE_CONFIG_TYPE

    /**
     * The presenter holds this view and the navigator, so a header click reaches scrollUp below.
     */
    override fun createPresenter(savedInstanceState: Bundle?): MyGamesContract.Presenter =
        MyGamesPresenter(this, navigator)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_games, container, false)
    }

    override fun scrollUp() = scrollContentUp(this)

    fun pairWithTitle(fragment: GamesWithExplanationFragment) =
        with(fragment) { title to this }

    /**
     * A FAVORITES or READY_TO_PLAY screen type forces a single tab; any other type uses the
     * configured order, or no tabs when that order is null.
     */
    override fun getTabsList(): Collection<String> = with(middle.lobbyRepository.licenseeSettingsConfig) {
        when (myGamesScreenType) {
            MyGamesScreenType.FAVORITES -> listOf(TAB_ELEMENT_MY_FAVORITES)
            MyGamesScreenType.READY_TO_PLAY -> listOf(TAB_ELEMENT_READY_TO_PLAY)
            else -> pageConfig.orderedContent.order ?: emptyList()
        }
    }

    /**
     * Stores the promotion action's sub-page id as the default tab before the map is built. Each
     * tab name becomes a title-to-fragment pair, and names outside the four known constants are
     * dropped.
     */
    override suspend fun createFragments(tabs: Collection<String>): Map<String, Fragment?> =
        arguments?.let {
            // From API 33 the typed getParcelable overload is used; older devices fall back to the
            // untyped call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(KEY_PROMOTION_ACTION, LobbyAction::class.java)
            } else {
                it.getParcelable<LobbyAction>(KEY_PROMOTION_ACTION)
            }
        }?.subPageId.let {
            defaultSelectedTabName = it
        }.run {
            tabs.map {
                when (it) {
                    TAB_ELEMENT_MY_FAVORITES,
                    TAB_ELEMENT_MY_FAVORITES_NEW -> favoritesScreen()

                    TAB_ELEMENT_MY_GAMES,
                    TAB_ELEMENT_READY_TO_PLAY -> readyToPlayScreen()

                    else -> null
                }
            }.filterNotNull().toMap()
        }

    /**
     * Builds a new fragment on every call; the pair's key is that fragment's own title.
     */
    fun favoritesScreen(): Pair<String, Fragment> = FavoritesFragment().let { it.title to it }

    fun readyToPlayScreen(): Pair<String, Fragment> = ReadyToPlayFragment().let { it.title to it }

    override fun onSaveInstanceState(outState: Bundle) {
        // Records the selected tab into the same bundle before the base class saves its state.
        saveSelectedTab(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Every page selection, including swipes and tab taps, counts as opening the screen again.
     */
    private val pageChangedCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            onScreenOpened()
        }
    }

    /**
     * Registration in onStart paired with removal in onStop keeps exactly one callback attached
     * while the fragment is visible.
     */
    override fun onStart() {
        super.onStart()
        viewPager.registerOnPageChangeCallback(pageChangedCallback)
    }

    override fun onStop() {
        super.onStop()
        viewPager.unregisterOnPageChangeCallback(pageChangedCallback)
    }

    private val title: String
        get() = I18N.get("LOBBY_MENU_MY_GAMES")

    override lateinit var tabLayout: TabLayout

    override lateinit var viewPager: ViewPager2

    /**
     * Both views are assigned before super.onViewCreated, so the lateinit fields are set before
     * the base class runs; reading them earlier would throw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Taken from each new view, so a recreated view's tabs and pager are the ones set up below.
        tabLayout = view.findViewById(R.id.game_fragment_container_tab_layout)
        viewPager = view.findViewById(R.id.game_fragment_container_view_pager)
        super.onViewCreated(view, savedInstanceState)

        headerView.addMode(HeaderViewType.TITLE)
        headerView.setTitle(title)

        // The pager is set up in a coroutine tied to the fragment's lifecycle, so pages fill in
        // after this method returns and the work stops once that lifecycle is destroyed.
        lifecycleScope.launch {
            setupViewPager(this@MyGamesFragment, pageConfig, savedInstanceState, changeBackgroundColor = true)
        }
    }

    companion object {
        @LobbyCommonStyles.ConfigType
        @JvmField
        val STYLE_CONFIG_TYPE = "screen_tabs:my_games_ready_and_favorite"

        const val TAB_ELEMENT_MY_GAMES = "tab_element:my_games_new"
        const val TAB_ELEMENT_READY_TO_PLAY = "tab_element:ready_to_play"
        const val TAB_ELEMENT_MY_FAVORITES = "tab_element:my_favorites"
        const val TAB_ELEMENT_MY_FAVORITES_NEW = "tab_element:favorites_new"

        const val KEY_PROMOTION_ACTION = "key_promotion_action"
        /**
         * Shows a menu icon when there is no back icon, otherwise a back icon; search is always
         * turned off.
         */
        fun newInstance(hasBackIcon: Boolean): MyGamesFragment {
            return Builder().apply {
                if (!hasBackIcon) withMenu() else withBack()
                noSearch = true
            }.build()
        }
    }
}
