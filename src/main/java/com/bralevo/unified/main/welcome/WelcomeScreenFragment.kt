/*
 * Builds a casino welcome screen as a list of sections. The presenter calls back into the add
 * methods, which wrap each config section in a club menu, club selector, generic button or
 * horizontal games section and append it to the shared adapter, passing on the section's sticky
 * flag. onViewCreated styles the recycler view, installs item decorations, starts watching club
 * changes, re-anchors a restored club selector dialog and consumes a one-time deep-link subpage
 * argument. The Builder writes the content name and subpage into the fragment's arguments, which
 * contentName and showSubPage read back later.
 */
package com.bralevo.unified.main.welcome

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bralevo.middle.model.config.lobby.Section
import com.bralevo.middle.model.config.lobby.style.SimplifiedMenuStyle
import com.bralevo.middle.model.config.lobby.style.SimplifiedStyle
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.fragmentscope.FragmentScope
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.dialogs.clubselector.ClubSelectorDialogInterface
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.main.AbstractCasinoScreenFragment
import com.bralevo.unified.main.club.ClubMenuSection
import com.bralevo.unified.main.club.ClubSelectorSection
import com.bralevo.unified.main.club.GenericButtonSection
import com.bralevo.unified.main.decoration.deprecated.DeprecatedBaseGameItemViewDecoration
import com.bralevo.unified.main.decoration.main.BannerRecyclerViewItemDecoration
import com.bralevo.unified.main.decoration.main.ClubMenuSectionItemDecoration
import com.bralevo.unified.main.decoration.main.ClubSelectorItemDecoration
import com.bralevo.unified.main.decoration.main.HorizontalGamesSectionItemDecoration
import com.bralevo.unified.main.decoration.main.MembershipCardItemDecoration
import com.bralevo.unified.main.decoration.main.RectangleContainerItemDecoration
import com.bralevo.unified.main.decoration.main.SearchSectionItemDecoration
import com.bralevo.unified.main.decoration.main.WelcomeBannerViewItemDecoration
import com.bralevo.unified.main.lobby.gamefilters.contentupdate.GamesContentUpdater
import com.bralevo.unified.main.lobby.gamefilters.contentupdate.GroupedGamesContentUpdater
import com.bralevo.unified.main.lobby.gamefilters.contentupdate.WelcomeScreenContentUpdater
import com.bralevo.unified.main.openedcategory.horizontalscroll.HorizontalGamesSectionData
import com.bralevo.unified.utils.Utils
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.onMeasured
import com.bralevo.unified.view.clubselector.ClubSelectorListener
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class WelcomeScreenFragment : AbstractCasinoScreenFragment<WelcomeScreenContract.Presenter>(),
    WelcomeScreenContract.View {

    override var gameTileId = ""

    /**
     * The presenter's tabId comes from contentName, so it only sees a real value when the Builder
     * has already written the arguments; otherwise it gets an empty string.
     */
    override fun createPresenter(savedInstanceState: Bundle?) = WelcomeScreenPresenter(
        this,
        navigator = navigator,
        middleLayer = middle,
        uiScope = lifecycleScope,
        tabId = contentName
    )

    override fun addClubMenu(section: Section, elementId: String?, style: SimplifiedMenuStyle) {
        // Menu item clicks go to the presenter through a safe call, so a click made while no
        // presenter exists is dropped.
        val menuSection = ClubMenuSection(context, elementId, style) { presenter?.onMenuItem(it) }
        adapter.addSection(menuSection, section.isSticky)
    }

    override fun addClubSelector(section: Section, style: Style) {
        val selectorSection = ClubSelectorSection(
            context,
            style,
            middle,
            object : ClubSelectorListener {
                // The dialog is anchored to the selector's action button; if that view cannot be
                // found, the presenter is never asked to open the dialog.
                override fun showClubSelectorDialog() {
                    findViewById<View>(R.id.club_selector_action_button)?.let {
                        presenter?.onClubSelectorDialog(it)
                    }
                }
            }
        )
        adapter.addSection(selectorSection, section.isSticky)
    }

    override fun addGenericButtonSection(
        section: Section,
        elementId: String,
        style: SimplifiedMenuStyle
    ) {
        // requireContext throws IllegalStateException if the fragment is not attached when the
        // presenter adds this section.
        val buttonSection =
            GenericButtonSection(requireContext(), elementId, style) { presenter?.onGenericButtonClicked(it) }
        adapter.addSection(buttonSection, section.isSticky)
    }

    /**
     * Horizontal game rows are always added as non-sticky, whatever the config says.
     */
    override fun addHorizontalGamesSection(
        headerStyle: Style,
        gameItemStyle: Style,
        listOfTitles: List<HorizontalGamesSectionData>?
    ) = adapter.addSection(
        createHorizontalGamesSectionWithData(
            headerStyle,
            gameItemStyle,
            listOfTitles
        ), false
    )

    override val action: ActionType
        get() = ActionType.OpenWelcome

    override val screenName: String
        get() = "welcome"

    override val configType: String
        get() = "screen_home:home"

    /**
     * Falls back to an empty string when there are no arguments or the key is absent.
     */
    override val contentName: String
        get() = mArguments?.getString(KEY_CONTENT_NAME) ?: ""

    /**
     * Lazy, so it must first be used after recyclerView and adapter exist. The grouped updater and
     * the inner welcome updater share the same adapter.
     */
    override val gamesContentUpdater: GamesContentUpdater by lazy {
        GroupedGamesContentUpdater(
            recyclerView = recyclerView,
            middle = middle,
            adapter = adapter,
            updater = WelcomeScreenContentUpdater(
                middle = middle,
                adapter = adapter,
                contentName = contentName
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findViewById<View>(R.id.vertical_bar_container)?.visibility = View.GONE
        findViewById<View>(R.id.vertical_bar_container_sticky)?.visibility = View.GONE

        recyclerView.applyBasicStyle(recyclerStyle, addStickyPadding = true)
        // Zeroes the start and end padding while keeping the top and bottom values that
        // applyBasicStyle set, so sections span the full width.
        recyclerView.setPaddingRelative(0, recyclerView.paddingTop, 0, recyclerView.paddingBottom)
        // Most decorations take recyclerStyle, so this is where the lazy background style is first
        // read when nothing touched it earlier.
        with(Utils) { recyclerView.addItemDecorations(
            listOf(
                WelcomeBannerViewItemDecoration(recyclerView),
                RectangleContainerItemDecoration(recyclerView),
                HorizontalGamesSectionItemDecoration(recyclerStyle, recyclerView),
                DeprecatedBaseGameItemViewDecoration(recyclerStyle, recyclerView),
                BannerRecyclerViewItemDecoration(recyclerStyle, recyclerView),
                ClubSelectorItemDecoration(recyclerStyle, recyclerView),
                MembershipCardItemDecoration(recyclerStyle, recyclerView),
                SearchSectionItemDecoration(recyclerStyle, recyclerView),
                ClubMenuSectionItemDecoration(recyclerView)
            )
        ) }

        subscribeToUpdates()

        // Only after recreation can a club selector dialog with this tag already sit in the
        // activity's fragment manager; a fragment that does not implement the interface becomes
        // null through the safe cast.
        if (savedInstanceState != null) {
            val dialog =
                (activity?.supportFragmentManager?.findFragmentByTag("CLUB_SELECTION_DIALOG")) as? ClubSelectorDialogInterface
            // we need to adjust dialog location after it's been measured
            view.onMeasured {
                dialog?.run {
                    // The anchor is pointed at the button in the newly created view, and the
                    // position is recomputed once that view has a size.
                    anchor = findViewById(R.id.club_selector_action_button)
                    adjustDialog(requireContext())
                }
            }
        }
        mArguments?.let {
            // The key is removed before the subpage is shown, so building the view again from the
            // same arguments does not open it a second time.
            it.getString(KEY_DEEPLINK_SUBPAGE)?.let { subPage ->
                mArguments?.remove(KEY_DEEPLINK_SUBPAGE)
                showSubPage(subPage)
            }
        }
    }

    fun scrollToTop() {
        recyclerView.scrollToPosition(0)
    }
    override fun showSubPage(subPage: String) {
        when (subPage) {
            // The presenter call is posted to the view's queue instead of running during
            // onViewCreated; any subpage other than this one is ignored.
            DEEPLINK_SUBPAGE_DIGITAL_MEMBERSHIP -> mView?.post { presenter?.onDigitalMembershipButtonClicked() }
        }
    }

    override val fragmentScope: FragmentScope get() = FragmentScope.CASINO

    /**
     * Replaces the category_title label of the base style with the welcome config's
     * section_header_label; returns null when the base has no style for the section.
     */
    override fun getGameSectionStyle(sectionName: String?): Style? {
        return super.getGameSectionStyle(sectionName)?.apply {
            overrideField(
                "label:category_title",
                middle.repository.configs.simplifiedConfig.welcomeConfig
                    ?.get("section_header_label")
            )
        }
    }

    /**
     * The !! throws a NullPointerException on first access if the welcome config is missing or has
     * no background_view entry.
     */
    override val recyclerStyle: Style by lazy {
        middle.repository.configs.simplifiedConfig.welcomeConfig?.get(
            STYLE_BACKGROUND
        )!!
    }


    class Builder : HeaderFragment.Builder<WelcomeScreenFragment>() {
        override fun createFragment(): WelcomeScreenFragment {
            return WelcomeScreenFragment()
        }

        private var contentName = ""
        private var subPage : String? = null

        fun withContent(contentName: String) = apply {
            this.contentName = contentName
        }

        fun withSubPage(subPage: String?) = apply {
            this.subPage = subPage
        }

        /**
         * If mArguments is null nothing is stored, and contentName later reads as an empty string.
         * A null subPage is stored as null, so onViewCreated finds no subpage.
         */
        override fun build(): WelcomeScreenFragment {
            return super.build().apply {
                mArguments?.putString(KEY_CONTENT_NAME, this@Builder.contentName)
                mArguments?.putString(KEY_DEEPLINK_SUBPAGE, subPage)
            }
        }
    }

    fun subscribeToUpdates() {
        // viewLifecycleOwner ties collection to the view's lifetime and throws if it is read
        // before the view exists, so this must run from onViewCreated or later.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each selector state is mapped to the current club name, so refreshUi runs only
                // when the name changes. Every return to STARTED builds a new chain, and that
                // chain always passes on the first name it sees.
                middle.clubSelector.observeClubSelectorState()
                    .map { middle.clubSelector.getCurrentClubName() }
                    .distinctUntilChanged()
                    .collect {
                        presenter?.refreshUi()
                    }
            }
        }
    }

    companion object {
        /**
         * Always turns the header off; contentName defaults to empty, while subPage has to be
         * given, even if it is null.
         */
        fun newInstance(contentName : String = "", subPage : String?): WelcomeScreenFragment {
            return Builder().apply {
                noHeader = true
                withContent(contentName)
                withSubPage(subPage)
            }.build()
        }
        const val FILTERS_TAG = "tag_filters"
        const val SORT_TAG = "tag_sort"
        const val STYLE_BACKGROUND = "background_view"
        const val KEY_CONTENT_NAME = "content_name"
        const val KEY_DEEPLINK_SUBPAGE = "deeplink_subpage"
        /**
         * The only subpage value that showSubPage acts on.
         */
        const val DEEPLINK_SUBPAGE_DIGITAL_MEMBERSHIP = "digitalMembership"
    }


}
