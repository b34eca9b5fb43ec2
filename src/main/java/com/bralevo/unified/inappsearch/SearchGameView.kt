/*
 * Shows one game row in the in-app search list as a RelativeLayout inflated from XML. Its child
 * views are looked up once after inflation, and update then rebinds the row for each game. update
 * stores the game and sets its title. On the type2 screen it picks a background and divider from
 * the row's position. It applies any optional style entries and shows either the search icon or
 * the recently-played icon. Build rows with newInstance, because a plain constructor call never
 * triggers onFinishInflate, so the lateinit views would stay unset.
 */
package com.bralevo.unified.inappsearch

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bralevo.middle.model.config.lobby.SearchScreenType
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.utils.extentions.applyBackground
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyStyle

class SearchGameView : RelativeLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    lateinit var title: TextView
    lateinit var divider: View
    lateinit var searchIcon: ImageView
    lateinit var recentlyPlayedIcon: ImageView
    lateinit var playIcon: ImageView
    /**
     * Holds the game passed to the last update call, and stays null until then. Click handlers
     * read it at click time to learn which game the row currently shows.
     */
    var gameInfo: LobbyGameInfo? = null
        private set

    /**
     * update must not run before this callback, or reading the lateinit child views throws.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        title = findViewById(R.id.gameTitle)
        divider = findViewById(R.id.divider)
        searchIcon = findViewById(R.id.searchIcon)
        recentlyPlayedIcon = findViewById(R.id.recentlyPlayedIcon)
        playIcon = findViewById(R.id.playIcon)
    }

    fun update(
        gameInfo: LobbyGameInfo,
        isFirst: Boolean,
        isLast: Boolean,
        isRecentlyPlayed: Boolean,
        @SearchScreenType searchScreenType: String,
        style: Style?,
    ) {
        this.gameInfo = gameInfo
        title.text = gameInfo.name

        // Type2 lists draw grouped item backgrounds depending on the item's position
        if ("type2" == searchScreenType) {
            // The cast throws ClassCastException unless the divider's layout params support
            // margins.
            val lp = divider.layoutParams as ViewGroup.MarginLayoutParams
            lp.marginStart = resources.getDimensionPixelSize(R.dimen.search_list_item_type2_divider_margin_start)
            // A recycled row may have hidden the divider while it was a single item, so visibility
            // is reset before the position check.
            divider.visibility = View.VISIBLE
            // Example: a three-item list gets the first, common and last backgrounds in order. A
            // one-item list gets the single background and no divider.
            when {
                isFirst && isLast -> {
                    divider.visibility = View.GONE
                    setBackgroundResource(R.drawable.search_item_one_background)
                }
                isFirst -> {
                    setBackgroundResource(R.drawable.search_item_first_background)
                }
                isLast -> {
                    setBackgroundResource(R.drawable.search_item_last_background)
                }
                else -> {
                    setBackgroundResource(R.drawable.search_item_common_background)
                }
            }
        }

        // This runs after the type2 background has been set, so whatever applyBackground sets is
        // applied last.
        style?.let {
            applyBackground(it, true)
            title.applyStyle(it.getStyleByKey("label:game_title"))
            searchIcon.applyStyle(it.getStyleByKey("imageview:search_icon"))
            recentlyPlayedIcon.applyStyle(it.getStyleByKey("imageview:recently_search_icon"))
            playIcon.applyStyle(it.getStyleByKey("imageview:play_icon"))
            divider.applyBasicStyle(it.getStyleByKey("separator:separator_"))
        }

        // Exactly one of these two icons is visible. playIcon keeps whatever visibility its style
        // or layout gives it.
        searchIcon.visibility = if (isRecentlyPlayed) View.GONE else View.VISIBLE
        recentlyPlayedIcon.visibility = if (isRecentlyPlayed) View.VISIBLE else View.GONE
    }

    companion object {

        /**
         * When attachToParent is true, inflate returns parent instead of the new row, so the cast
         * only succeeds if parent is itself a SearchGameView.
         */
        fun newInstance(context: Context, parent: ViewGroup, attachToParent: Boolean): SearchGameView {
            return LayoutInflater.from(context)
                .inflate(R.layout.view_game_item_search, parent, attachToParent) as SearchGameView
        }
    }
}
