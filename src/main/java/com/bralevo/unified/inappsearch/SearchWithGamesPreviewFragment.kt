/*
 * A search screen that previews games in a grid. Past searches appear as a games section under a
 * clear-all header. showSearchResults takes one of three paths based on the game section now
 * shown. A history section is cleared and replaced by a results header and section. An existing
 * results section gets its data swapped and the list scrolls to the top. An empty screen gets a
 * new header and section. Empty results clear everything and show the no-data label. Label changes
 * are skipped while noDataLabel is null.
 */
package com.bralevo.unified.inappsearch

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.main.openedcategory.fixedcolumns.GamesSection
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyStyle

class SearchWithGamesPreviewFragment : SearchFragment() {

	private var noDataLabel: TextView? = null

	/**
	 * An empty list leaves the label as it is but still adds an empty section.
	 */
	fun addGamesSectionWithData(list: List<LobbyGameInfo>) {
		if(list.isNotEmpty()) {
			noDataLabel?.isVisible = false
		}
		val section = gameSectionHandler.createGamesSectionWithData(gameItemStyle, list, middle, gamesSectionCallback)
		contentAdapter.addSection(section)
	}

	/**
	 * Returns only the first game section in the content adapter, or null when there is none.
	 */
	fun findGameSection(): GamesSection? = contentAdapter.findGameSection().firstOrNull()

	override fun clearSections() {
		recyclerView?.adapter = concatAdapter
		super.clearSections()
	}

	override fun getSpanCount(): Int {
		return gameSectionHandler.listColumnCount
	}

	override fun hideClearButton() {
		super.hideClearButton()
		noDataLabel?.isVisible = false
	}

	override val configType: String
		get() = "screen_search:search_with_games_preview"
	/**
	 * Falls back to an empty Style when the configured grid tile style key has no entry.
	 */
	override val gameItemStyle: Style
		get() = middle.lobbyRepository.styles[pageConfig.gridGameTileStyle] ?: Style()

    override val action: ActionType
        get() = ActionType.Home

    override fun setupViews() {
        val searchIcon = findViewById(R.id.search_icon) as ImageView?
        val cancel = findViewById(R.id.cancel) as TextView?
        val viewMainAppBar = findViewById<View>(R.id.main_appbar)
        viewMainAppBar?.isVisible = true
        headerView.isVisible = true
        searchIcon?.isVisible = true
        cancel?.isVisible = true
        setupActionButtonStyle()

        cancel?.apply {
            setText(I18N.get("LOBBY_SEARCH_CANCEL"))
            setOnClickListener { onBackButtonClicked() }
            applyButtonStyle(pageConfig.getStyleByKey(CANCEL_STYLE))
        }
        searchIcon?.applyStyle(pageConfig.getStyleByKey("imageview:search_icon"))
        findViewById<View>(R.id.search_panel)?.applyBasicStyle(pageConfig.getStyleByKey("view:background_games_search_bar"))
        // Kept so the label can be shown or hidden later. It stays null if the layout has no
        // no_data view.
        noDataLabel = (findViewById(R.id.no_data) as TextView?)?.also {
            it.applyButtonStyle(pageConfig.getStyleByKey(NO_DATA_STYLE))
        }
    }

	override fun showSearchHistorySection(history: List<LobbyGameInfo>) {
		// Empty history adds neither the clear-all header nor a section.
		if (history.isEmpty()) return
		headerAdapter.addSection(ClearAllHeaderSection(
			context,
			I18N.get("LOBBY_RECENTLY_SEARCHED"),
			pageConfig.getStyleByKey(LABEL_HEADER_TITLE),
			pageConfig.getStyleByKey(CLEAR_ALL_STYLE),
			presenter
		))
		// History tiles use gameTileStyle, while result sections use gameItemStyle, which comes
		// from gridGameTileStyle.
		val gameTileStyle = middle.lobbyRepository.styles[pageConfig.gameTileStyle] ?: Style()
		GamesSection(context, middle, history.toMutableList(), gamesSectionCallback, gameTileStyle, "").also {
			// showSearchResults checks this marker to decide that the history must be cleared
			// before results are shown.
			it.gameItemType = IGameItemView.ViewType.RECENTLY_SEARCHED
			it.spanSize = gameSectionHandler.gamesSectionSpanSize
			contentAdapter.addSection(it)
		}
	}

	/**
	 * Left empty, so this screen never shows a recently played section.
	 */
	override fun showRecentlyPlayedSection(recentlyPlayed: List<LobbyGameInfo>) {
	}

	override fun showSearchResults(results: List<LobbyGameInfo>) {
		if(results.isEmpty()) {
			clearSections()
			noDataLabel?.isVisible = true
		} else {
			val resultSection = findGameSection()
			// Example: after the history is shown, the first query clears it and adds a results
			// header. Later queries reach the next branch and only replace the data.
			if (resultSection?.gameItemType == IGameItemView.ViewType.RECENTLY_SEARCHED) {
				clearSections()
				addHeaderSection("LOBBY_RESULTS")
				addGamesSectionWithData(results)
			} else if (resultSection != null) {
				resultSection.setData(results)
				recyclerView?.scrollToPosition(0)
			} else {
				addHeaderSection("LOBBY_RESULTS")
				addGamesSectionWithData(results)
			}
		}
	}

	companion object {
		const val CLEAR_ALL_STYLE = "button:clear_all_recently_searched"
		const val LABEL_HEADER_TITLE = "label:header_title"
		const val NO_DATA_STYLE = "label:no_results"
		const val CANCEL_STYLE = "button:cancel"

		fun newInstance(): SearchWithGamesPreviewFragment = Builder().apply { withMenu() }.build()
		/**
		 * Combines the preset text with noSearch set to true and the menu enabled.
		 */
		fun newInstance(searchText: String?): SearchWithGamesPreviewFragment = Builder().withText(searchText).apply {
			withMenu()
			noSearch = true
		}.build()
	}

	class Builder: HeaderFragment.Builder<SearchWithGamesPreviewFragment>() {

		var searchText: String? = null

		override fun createFragment(): SearchWithGamesPreviewFragment = SearchWithGamesPreviewFragment()

		override fun setupArgs(args: Bundle) {
			super.setupArgs(args)
			// Stored under searchTextKey. The value is null when withText was never called or was
			// given null.
			args.putString("searchTextKey", searchText)
		}

		fun withText(searchText: String?) = apply {
			this.searchText = searchText
		}
	}
}
