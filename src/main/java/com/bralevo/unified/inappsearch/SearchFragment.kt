/*
 * Builds the search screen in code: a header, a panel with the query field and clear button, a
 * no-results label, and a grid list fed by two section adapters joined in a ConcatAdapter. Each
 * text change goes to the presenter, which answers with showSuggestions or showSearchResults. Both
 * of those clear every section first and then add title and game sections. Row clicks and the
 * clear button go to the presenter, so the fragment keeps no search state of its own. Subclasses
 * can change the span count, the tile style and the setup of the search bar.
 */
package com.bralevo.unified.inappsearch

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.model.config.lobby.SearchScreenType
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.common.GameItemCallbackWithPresenter
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.header.HeaderViewImpl
import com.bralevo.unified.header.HeaderViewType
import com.bralevo.unified.main.GameSectionHandler
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import com.bralevo.unified.recycler.InvisibleItemLayouter
import com.bralevo.unified.recycler.SectionableRecyclerAdapter
import com.bralevo.unified.utils.extentions.applyButtonStyle

/**
 * The search screen: a query field over a list. With no query the list shows the games searched
 * for before and the recently played ones; with a query, the games whose names hold it, or
 * "no results".
 */
open class SearchFragment : HeaderFragment<SearchContract.Presenter, SearchContract.Navigator>(),
    SearchContract.View {

    protected val gameSectionHandler by lazy { GameSectionHandler(requireContext()) }
    /**
     * Holds the titles added by addHeaderSection; the concat adapter shows this adapter before
     * contentAdapter.
     */
    protected val headerAdapter = SectionableRecyclerAdapter(InvisibleItemLayouter(), null)
    protected val contentAdapter = SectionableRecyclerAdapter(InvisibleItemLayouter(), null)
    protected val concatAdapter = ConcatAdapter(headerAdapter, contentAdapter)
    protected var recyclerView: RecyclerView? = null
    private var queryView: EditText? = null
    private var clearButton: TextView? = null
    private var emptyLabel: TextView? = null

    /**
     * Built on first read from the presenter, which must then be non-null or the read throws.
     */
    protected val gamesSectionCallback: IGameItemView.ICallback by lazy {
        GameItemCallbackWithPresenter(presenter!!)
    }

    override val configType: String
        get() = "screen_search:search"

    override val screenName: String
        get() = "search"

    override val action: ActionType?
        get() = ActionType.Home

    /**
     * Falls back to a default Style when the page config names no tile style or the name finds no
     * style.
     */
    open val gameItemStyle: Style
        get() = pageConfig.gameTileStyle?.let { middle.lobbyRepository.styles[it] } ?: Style()

    /**
     * One column by default; the layout manager reads this once, in onCreateView.
     */
    open fun getSpanCount(): Int = 1

    /**
     * The search text from the arguments becomes the presenter's initial query.
     */
    override fun createPresenter(savedInstanceState: Bundle?): SearchContract.Presenter =
        SearchPresenter(this, navigator, middle, lifecycleScope, arguments?.getString(KEY_SEARCH_TEXT))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(HeaderViewImpl(context).apply { id = R.id.header_view })
        val panel = LinearLayout(context).apply { id = R.id.search_panel }
        // The search icon and cancel view start gone, and nothing in this class shows them.
        panel.addView(ImageView(context).apply {
            id = R.id.search_icon
            setImageResource(androidx.appcompat.R.drawable.abc_ic_search_api_material)
            visibility = View.GONE
        })
        queryView = EditText(context).apply {
            hint = I18N.get("LOBBY_SEARCH_HINT")
            setSingleLine()
        }
        // Zero width with weight 1 lets the query field take all the width the clear button
        // leaves.
        panel.addView(queryView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        clearButton = TextView(context).apply { text = I18N.get("LOBBY_SEARCH_CLEAR") }
        panel.addView(clearButton)
        panel.addView(TextView(context).apply {
            id = R.id.cancel
            visibility = View.GONE
        })
        root.addView(panel)
        // Hidden until a search returns nothing.
        emptyLabel = TextView(context).apply {
            id = R.id.no_data
            text = I18N.get("LOBBY_SEARCH_NO_RESULTS")
            visibility = View.GONE
        }
        root.addView(emptyLabel)
        recyclerView = RecyclerView(context).apply {
            layoutManager = GridLayoutManager(context, getSpanCount())
            adapter = concatAdapter
        }
        // Zero height with weight 1 gives the list the rest of the screen below the panel and
        // label.
        root.addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Removes the header's own search mode while this screen is shown.
        headerView.removeMode(HeaderViewType.SEARCH)
        queryView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit, including setText from the arguments or clearQuery, reaches the
                // presenter, which trims it and chooses between suggestions and results.
                presenter?.onQueryTextChange(s?.toString())
            }
        })
        // Set after the listener is attached, so the initial text also goes through
        // onQueryTextChange.
        arguments?.getString(KEY_SEARCH_TEXT)?.let { queryView?.setText(it) }
        clearButton?.setOnClickListener { presenter?.onClearButtonClicked() }
        setupViews()
    }

    /** Shows and styles the parts of the search bar this screen uses. */
    open fun setupViews() {
        setupActionButtonStyle()
    }

    fun setupActionButtonStyle() {
        clearButton?.applyButtonStyle(pageConfig.getStyleByKey(CLEAR_STYLE))
    }

    /**
     * Also hides the no-results label, so suggestions never show under it.
     */
    open fun clearSections() {
        headerAdapter.clearSections()
        contentAdapter.clearSections()
        emptyLabel?.visibility = View.GONE
    }

    /**
     * Goes into headerAdapter, so the title appears above every content section.
     */
    fun addHeaderSection(titleKey: String) {
        headerAdapter.addSection(HeaderSection(requireContext(), I18N.get(titleKey), pageConfig.getStyleByKey(HEADER_STYLE)))
    }

    override fun showSuggestions(initial: List<LobbyGameInfo>, popular: List<LobbyGameInfo>) {
        clearSections()
        // History comes first, then recently played. An empty list adds no section, so with both
        // empty the list stays blank and no label shows.
        showSearchHistorySection(initial)
        showRecentlyPlayedSection(popular)
    }

    /** The games searched for before, newest first; a row opens the game. */
    open fun showSearchHistorySection(history: List<LobbyGameInfo>) {
        if (history.isEmpty()) return
        addHeaderSection("LOBBY_RECENTLY_SEARCHED")
        contentAdapter.addSection(searchSection(history))
    }

    open fun showRecentlyPlayedSection(recentlyPlayed: List<LobbyGameInfo>) {
        if (recentlyPlayed.isEmpty()) return
        // This title goes into contentAdapter, right above its games. With both lists, the order
        // is: searched title, searched games, recently played title, recently played games.
        contentAdapter.addSection(HeaderSection(requireContext(), I18N.get("LOBBY_RECENTLY_PLAYED"), pageConfig.getStyleByKey(HEADER_STYLE)))
        contentAdapter.addSection(searchSection(recentlyPlayed))
    }

    /** The results; none shows the "no results" label. */
    override fun showSearchResults(results: List<LobbyGameInfo>) {
        clearSections()
        if (results.isEmpty()) {
            emptyLabel?.visibility = View.VISIBLE
        } else {
            addHeaderSection("LOBBY_RESULTS")
            contentAdapter.addSection(searchSection(results))
        }
    }

    /**
     * Every section uses SearchScreenType.TYPE_1 and the search_item style; a tap goes to the
     * presenter, which remembers the game and opens it.
     */
    private fun searchSection(games: List<LobbyGameInfo>) =
        SearchSection(requireContext(), games, object : SearchSection.Callback {
            override fun onItemClicked(gameInfo: LobbyGameInfo) {
                presenter?.onSearchItemClicked(gameInfo)
            }
        }, SearchScreenType.TYPE_1, pageConfig.getStyleByKey(ITEM_STYLE))

    override fun showClearButton() {
        clearButton?.visibility = View.VISIBLE
    }

    override fun hideClearButton() {
        clearButton?.visibility = View.GONE
    }

    override fun clearQuery() {
        // Goes through the text watcher, so the presenter sees the empty query too.
        queryView?.setText("")
    }

    override fun scrollContentUp() {
        recyclerView?.scrollToPosition(0)
    }

    override fun onDestroyView() {
        // The adapters are fields and outlive the view, so the list is detached from them and
        // every view reference is released.
        recyclerView?.adapter = null
        recyclerView = null
        queryView = null
        clearButton = null
        emptyLabel = null
        super.onDestroyView()
    }

    class Builder : HeaderFragment.Builder<SearchFragment>() {
        var searchText: String? = null

        override fun createFragment(): SearchFragment = SearchFragment()

        override fun setupArgs(args: Bundle) {
            super.setupArgs(args)
            // A null searchText is stored as null, which the fragment and presenter treat as no
            // query.
            args.putString(KEY_SEARCH_TEXT, searchText)
        }
    }

    companion object {
        const val KEY_SEARCH_TEXT = "searchTextKey"
        const val CLEAR_STYLE = "button:clear"
        const val HEADER_STYLE = "label:header_title"
        const val ITEM_STYLE = "search_item:search_item"

        /**
         * With no search text, the screen opens on suggestions.
         */
        fun newInstance(): SearchFragment = Builder().apply { withMenu() }.build()

        /**
         * Unlike the version without arguments, this also sets noSearch.
         */
        fun newInstance(searchText: String?): SearchFragment = Builder().apply {
            this.searchText = searchText
            withMenu()
            noSearch = true
        }.build()
    }
}
