/*
 * Pages a shared filter map into grids of toggle buttons for a ViewPager, three columns and
 * TILES_PER_PAGE_COUNT tiles a page, in the map's key order. Each page built is kept in pages
 * until the pager destroys it, so updateContent can reach tiles already on screen, while the write
 * to filters covers pages built later.
 */
package com.bralevo.unified.main.gamelist.filters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ToggleButton
import androidx.viewpager.widget.PagerAdapter
import com.bralevo.middle.model.config.lobby.ContentRule
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.utils.extentions.applyButtonStyle

/**
 * The filters of a tiles section, TILES_PER_PAGE_COUNT a page; a tap on a tile asks onClick to
 * turn the filter over, and onClick answers whether it is now on.
 */
class TileAdapter(
    private val filters: MutableMap<ContentRule, Boolean>,
    private val activity: Activity,
    private val style: Style,
    private val onClick: (ContentRule) -> Boolean
) : PagerAdapter() {

    val TILES_PER_PAGE_COUNT = 6
    private val columns = 3
    private val pages = mutableMapOf<Int, GridLayout>()

    /**
     * Rounds up: 7 filters give (7 + 5) / 6 = 2 pages, the second with one tile; no filters give
     * no pages.
     */
    override fun getCount(): Int = (filters.size + TILES_PER_PAGE_COUNT - 1) / TILES_PER_PAGE_COUNT

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = GridLayout(activity).apply { columnCount = columns }
        // Page 1, for example, holds the 7th to 12th keys.
        filters.keys.drop(position * TILES_PER_PAGE_COUNT).take(TILES_PER_PAGE_COUNT).forEach { filter ->
            page.addView(ToggleButton(activity).apply {
                tag = filter
                val name = I18N.get(filter.text)
                textOn = name
                textOff = name
                isChecked = this@TileAdapter.filters[filter] == true
                applyButtonStyle(style.getStyleByKey(TILE_STYLE))
                // The button has already toggled itself when the listener runs; setting isChecked
                // to what onClick returns replaces that with its answer.
                setOnClickListener { isChecked = onClick(filter) }
            })
        }
        container.addView(page)
        pages[position] = page
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
        pages.remove(position)
    }

    /** Shows the filter checked or not, on whichever page holds it. */
    fun updateContent(filter: ContentRule, checked: Boolean) {
        filters[filter] = checked
        // Tiles are found by their tag, the filter itself, so the rule passed here must equal the
        // one the tile was built with.
        pages.values.forEach { page -> (page.findViewWithTag<ToggleButton>(filter))?.isChecked = checked }
    }

    companion object {
        const val TILE_STYLE = "button:filter_tile"
    }
}
